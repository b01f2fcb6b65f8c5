/*
 * Checks and requests five Android runtime permissions (storage, phone, fine location, camera and
 * audio) through EasyPermissions for one Activity, and remembers which of them the user refused.
 * The constructor reloads the refused list from preferences. isDenied, onPermissionsDenied and
 * saveDeniedList keep that list and write it back as a comma-joined string, while
 * onPermissionsGranted only drops entries from memory. getConstant and getConstantPerm map each
 * permission to and from its request code by its index in perms. When a refused permission is
 * asked for again, showDialog shows a cached dialog that can open the app's system settings page
 * with request code BACKREQUST.
 */
package com.bribetor.fullelectronic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.fullelectronic.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 作用：申请权限
 */

public  class PermissionUtil{
    /**
     * Request codes for each permission. getConstant, getConstantPerm and the switch in showDialog
     * all map these codes to the matching index in perms.
     */
    protected final static int READ_EXTERNAL_STORAGE = 17;
    protected final static int CALL_PHONE = 18;
    public final static int LOCATION = 20;
    public final static int CAMERA = 21;
    public final static int VOICE = 22;
    /**
     * Request code used when the dialog opens the app's settings page, so the Activity can tell
     * that result apart from others.
     */
    public final static int BACKREQUST = 2457;
    /**
     * The order matters: indexes 0 to 4 are tied to READ_EXTERNAL_STORAGE, CALL_PHONE, LOCATION,
     * CAMERA and VOICE in getConstant, getConstantPerm and the per-permission methods.
     */
    private String [] perms = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.CALL_PHONE","android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CAMERA","android.permission.RECORD_AUDIO"};
    private SharePreferencesHelper shareCache;
    private Activity ctx;
    private Dialog dialog = null;
    private ArrayList<String> denied =  new ArrayList<String>();  // 记录未授权的权限,然后在跳转到授权页面使用

    public PermissionUtil(Activity ctx){
        this.ctx = ctx;
        shareCache = new SharePreferencesHelper(ctx);
        // The stored form is each permission followed by a comma. When nothing is stored, the
        // empty default makes the loop below add nothing.
        String str = shareCache.getStringData(SAVE_PERMISSION_INFO, SAVE_PERMISSION_INFO);
        // Splits on commas. For "a,b," it adds "a" and keeps "b,", then adds "b" and stops,
        // because the remaining comma is the last character.
        while (str.contains(",")){
            denied.add(str.substring(0,str.indexOf(",")));
            if (str.indexOf(",") < str.length()-1){
                str = str.substring(str.indexOf(",")+1);
            }else
                break;
        }

    }


    /**
     * 申请所有未获取的权限
     */
    public void isPermissions(){
        // Asks only when at least one permission is missing. It then requests each missing
        // permission separately, with its own request code and the package name as rationale text.
        if (!EasyPermissions.hasPermissions(ctx, perms)) {
            for (String permission : perms) {
                if (!EasyPermissions.hasPermissions(ctx, permission)) {
                    EasyPermissions.requestPermissions(ctx, ctx.getPackageName()+"", getConstant(permission), permission);
                }
            }
        }
    }
    /**
     * Walks perms in order. When an entry is already granted, the next entry is checked right
     * away, and it is checked again on the following pass.
     */
    public void permissions(){
        for (int i = 0; i < perms.length; i++) {
            String permission = perms[i];
            if(isPermission(permission) && i + 1 < perms.length){
                isPermission(perms[i+1]);
            }
        }
    }

    /**
     *
     * 获取单个权限
     * @return
     *
     */
    public boolean isPermission(String permission){
        // Returns true only when the permission is already granted, after showing a toast.
        // Otherwise it starts a request and returns false at once, because the user's answer
        // arrives later through the Activity's permission callback.
        if (EasyPermissions.hasPermissions(ctx, permission)) {
            Toast.makeText(ctx, "已有权限,打开成功", Toast.LENGTH_SHORT).show();
            return true;
        }else{
            try {
                EasyPermissions.requestPermissions(ctx, ctx.getPackageName()+"", getConstant(permission), permission);
            } catch (SecurityException e) {
                // A SecurityException from the request is shown to the user as a toast instead of
                // propagating.
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Used both as the preference file name and as the key under which the refused list is stored.
     */
    public static final String SAVE_PERMISSION_INFO = "SAVE_PERMISSION_INFO";

    /**
     *
     * 存取外部存储
     */
    @AfterPermissionGranted(READ_EXTERNAL_STORAGE)
    public Boolean storePermissions(Boolean isOpen){
        // Below Android 6.0, permissions are granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // If all five permissions are granted, the chain ends here with true.
        if (EasyPermissions.hasPermissions(ctx, perms)) {
            return true;
        }
        if (EasyPermissions.hasPermissions(ctx, perms[0])) {
            // With isOpen true, the check moves on to the phone permission, which in turn moves on
            // to location. One call can therefore walk storage, phone and location in order, and
            // this method then returns false even if all three are granted.
            if (!isOpen)
                return true;
            else{
                phonePermissions(isOpen);
            }
        } else {
            try {
                // The permission is not yet granted, so isDenied either shows the settings dialog
                // or issues a fresh request.
                isDenied(perms[0],"请求打开存储的权限",isOpen);
            } catch (SecurityException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
    /**
     *
     * 打电话
     */
    @AfterPermissionGranted(CALL_PHONE)
    public Boolean phonePermissions(Boolean isOpen){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Same pattern as storePermissions: when the permission is granted and isOpen is true, it
        // hands off to locationPermissions and still returns false.
        if (EasyPermissions.hasPermissions(ctx,perms[1])) {
            if (!isOpen)
                return true;
            else
                locationPermissions(isOpen);
        } else {
            try {
                isDenied(perms[1],"请求打开打电话的权限",isOpen);
            } catch (SecurityException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }


    /**
     *
     * 定位权限
     */
    @AfterPermissionGranted(LOCATION)
    public boolean locationPermissions(Boolean isOpen){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Last step of the storage and phone chain. It returns true only when fine location is
        // granted, and isOpen is only passed on to isDenied.
        if (EasyPermissions.hasPermissions(ctx, perms[2])) {
            return true;
        } else {
            try {
                isDenied(perms[2],"请求打开定位的权限",isOpen);
            } catch (SecurityException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * 拍照权限
     */
    @AfterPermissionGranted(CAMERA)
    public boolean cameraPermissions(Boolean isOpen){
        // A standalone check outside the storage, phone and location chain. isOpen matters only
        // inside isDenied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (EasyPermissions.hasPermissions(ctx, perms[3])) {
            return true;
        } else {
            try {
                isDenied(perms[3],"请求打开拍照的权限",isOpen);
            } catch (SecurityException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * 录音权限
     */
    @AfterPermissionGranted(VOICE)
    public boolean voicePermissions(Boolean isOpen){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (EasyPermissions.hasPermissions(ctx, perms[4])) {
            return true;
        } else {
            try {
                isDenied(perms[4],"请求打开录音的权限",isOpen);
            } catch (SecurityException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * 判断是否被拒绝
     * @param perm
     * @return
     */
    private Boolean isDenied(String perm,String message,Boolean isOpen){
        // Only calls with isOpen false record the permission as denied and persist the list before
        // the check below, and only once the user has refused it (a rationale is then due).
        if (!isOpen && !denied.contains(perm) && ActivityCompat.shouldShowRequestPermissionRationale(ctx, perm)){
            denied.add(perm);
            saveDeniedList(denied);
        }
        // A permission already on the refused list is not requested again. onPermissionsDenied
        // then either shows the settings dialog or finishes the Activity, and the method returns
        // true.
        for (String permission:denied){
            if (permission.equalsIgnoreCase(perm)){
                onPermissionsDenied(getConstant(perm),perm);
                return true;
            }
        }
        // Otherwise a normal request is made, with the package name followed by the message as
        // rationale text.
        EasyPermissions.requestPermissions(ctx, ctx.getPackageName()+message, getConstant(perm), perm);
      return false;
    }

    /**
     * Removes duplicates in place from the shared denied list. It scans from the end so that
     * removals don't shift the indexes still to be visited; for example, [a, b, a] becomes [a, b].
     */
    private void saveDeniedList(ArrayList<String> denied) {
        for (int i=0;i<denied.size()-1;i++) {
            for (int j=denied.size()-1;j>i;j--) {
                if (denied.get(j).equals(denied.get(i))) {
                    denied.remove(j);
                }
            }
        }
        // Appends a comma after every entry, which is the format the constructor splits. An empty
        // list stores an empty string.
        StringBuffer info = new StringBuffer();
        for( int i = 0; i < denied.size(); i++) {
           info.append( denied.get(i)+",");
        }
        shareCache.savaData(SAVE_PERMISSION_INFO, SAVE_PERMISSION_INFO, info.toString());
    }

    /**
     * 权限被拒绝
     */
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Records every refused permission and persists the list before deciding what to show.
        for (String perm:list) {
            if (!denied.contains(perm))
                denied.add(perm);
        }
        saveDeniedList(denied);
        // If any permission is permanently refused, the settings dialog is shown. Otherwise, each
        // permission that still allows a rationale shows the dialog, and each one that doesn't
        // finishes the Activity.
        if(EasyPermissions.somePermissionPermanentlyDenied(ctx,list)){
            showDialog(requestCode);
        }else{
            for (String perm:list) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, perm)) {
                    showDialog(requestCode);
                    continue;
                }
                ctx.finish();
            }
        }
    }

    /**
     * Single-permission variant used by isDenied. It does the same bookkeeping, then shows the
     * dialog on permanent refusal or when a rationale is due, and calls finish() on the Activity
     * otherwise.
     */
    public  void onPermissionsDenied(int requestCode, String perm) {
        if (!denied.contains(perm))
            denied.add(perm);
        saveDeniedList(denied);
        List<String> permissions = new ArrayList<String>();
        permissions.add(perm);
        if(EasyPermissions.somePermissionPermanentlyDenied(ctx,permissions)){
            showDialog(requestCode);
        }else{
            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, perm)) {
                showDialog(requestCode);
            } else {
                ctx.finish();
            }
        }
    }
    /**
     * 授权通过
     * @param requestCode
     */
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Removes granted permissions from memory only. The stored list is not rewritten here, so
        // the copy on disk changes at the next saveDeniedList call.
        for (String perm:list) {
            if (denied.contains(perm))
                denied.remove(perm);
        }
    }

    /**
     * Maps a permission name to its request code, ignoring case. An unknown name gives 0.
     */
    private int getConstant(String P){
        int index=0;
        if (perms[0].equalsIgnoreCase(P)){
            index = READ_EXTERNAL_STORAGE;
        }else if (perms[1].equalsIgnoreCase(P)){
            index = CALL_PHONE;
        }else if (perms[2].equalsIgnoreCase(P)){
            index = LOCATION;
        }else if (perms[3].equalsIgnoreCase(P)){
            index = CAMERA;
        }else if (perms[4].equalsIgnoreCase(P)){
            index = VOICE;
        }
        return index;
    }
    /**
     * Reverse of getConstant. An unknown code gives an empty string.
     */
    public String getConstantPerm(int requestCode){
        String perm = "";
        if (requestCode == READ_EXTERNAL_STORAGE){
            perm = perms[0];
        }else if (requestCode == CALL_PHONE){
            perm = perms[1];
        }else if (requestCode == LOCATION){
            perm = perms[2];
        }else if (requestCode == CAMERA){
            perm = perms[3];
        }else if (requestCode == VOICE){
            perm = perms[4];
        }
        return perm;
    }


    /**
     * 跳转到权限设置页面
     */
    public void showDialog(final int requestCode) {
        // The dialog is built only on the first call, so its text and the request code placed in
        // the settings intent stay those of that first call. Later calls just show it again.
        if (dialog == null) {
            View view = View.inflate(ctx, R.layout.dialog_permisson_layout, null);
            dialog = new Dialog(ctx, R.style.dialog_bg_transparent);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            TextView dialog_true = (TextView) view.findViewById(R.id.dialog_true);
            TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
            TextView vpn_dialog_none = (TextView) view.findViewById(R.id.vpn_dialog_none);
            TextView vpn_dialog_content = (TextView)view.findViewById(R.id.vpn_dialog_content);
            vpn_dialog_none.setVisibility(View.GONE);
            dialog_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                    // 跳转到权限设置页面
                    Intent intent = new Intent();
                    intent.putExtra("requestCode",requestCode);
                    // On API 9 and up, the intent opens this app's details page in system
                    // settings, and the request code travels along as an extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
                    }
                    ctx.startActivityForResult(intent, BACKREQUST);
                }
            });
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            // These local display names shadow the field perms and use the same index order as the
            // request codes.
            String[] perms = {"存储空间权限", "电话权限", "定位权限", "拍照权限", "录音权限"};
            String permName = "";
            switch (requestCode) {
                case READ_EXTERNAL_STORAGE:
                    permName = perms[0];
                    break;
                case CALL_PHONE:
                    permName = perms[1];
                    break;
                case LOCATION:
                    permName = perms[2];
                    break;
                case CAMERA:
                    permName = perms[3];
                    break;
                case  VOICE:
                    permName = perms[4];
                    break;
            }
            vpn_dialog_content.setText("在设置-应用-掌上注册通-权限中开启" + permName + "，以正常使用应用功能");
        }
        dialog.show();
    }
}
