#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven downloaded
# (classes into target/classes, res into aapt), puts Debian's chi_sim.traineddata into the
# app's assets, and runs aapt once to make R and the resources apk that Robolectric loads.
set -e
T=target
rm -rf $T/aar-x $T/assets; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/assets
RES=(); PKGS=(com.bribetor.idcardcollection)
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -qo $a -d $d
  case $n in androidx.test*) out=$T/test-classes;; *) out=$T/classes;; esac
  mkdir -p $out
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && (cd $out && unzip -qo "$OLDPWD/$j" -x 'META-INF/*' 2>/dev/null); done
  if [[ $n != androidx.* ]] && [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES+=(-S $d/res); fi
  if [[ $n != androidx.* ]]; then PKGS+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)); fi
done
TESS=$(ls /usr/share/tesseract-ocr/*/tessdata/chi_sim.traineddata 2>/dev/null | head -1)
[ -n "$TESS" ] && cp "$TESS" $T/assets/
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -0 traineddata -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/fullelectronic.ap_
