/*
 * Attaches live validation rules to registration form fields and reports problems through each
 * field's error indicator. Every check comes in two forms. One registers a SimpleWatcher on a
 * TextInputEditText so the rules rerun on every text change. The other gives an InputEntry a focus
 * callback so the same rules run only when that callback reports hasFocus as false, writing to the
 * entry's inner EditText. Each validator walks a fixed chain of regex tests and stops at the first
 * failure, so the order of tests decides which message appears, and passing every test clears the
 * error; the ID-number checks also parse the embedded birth date and report it, with a sex flag,
 * through OnAfter.
 */
package com.bribetor.fullelectronic.register;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bribetor.fullelectronic.utils.ValidateUtils;
import com.bribetor.fullelectronic.views.InputEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods with no shared state; the one cross-field read is the confirm-password
 * check pulling the source field's text. Calling a TextInputEditText variant twice on one field
 * adds a second watcher that runs the same rules again.
 */
public class RegisterObservers {

    /**
     * Callback made only after an ID number passes every stage: birthDay is the embedded date
     * reformatted as yyyy.MM.dd, and male is true when the 17th character is an odd digit.
     */
    interface OnAfter {
        void after(String birthDay, boolean male);
    }

    /**
     * 账号验证
     *
     * @param editText
     */
    public static void observeAccount(final TextInputEditText editText) {
        // Runs on every edit. Tests run in order: empty, any whitespace, first character a letter,
        // all letters or digits, then length 2 to 20. For example, "a b" reports whitespace first,
        // "1ab" reports the leading-letter rule, "a_b" reports the character-set rule, and "a"
        // passes the earlier tests but fails length.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence text) {
                // TextUtils.isEmpty treats null and zero-length text alike, so both get the empty
                // message.
                if (TextUtils.isEmpty(text)) {
                    editText.setError("账号不能为空");
                } else {
                    // find() looks for whitespace anywhere in the text, so a single trailing space
                    // already fails here rather than being trimmed.
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                    if (matcher.find()) {
                        editText.setError("输入的账号不能有空格");
                    } else {
                        // With ^ and find() only the first character is examined; the rest is left
                        // to the next test.
                        matcher = Pattern.compile("^[a-zA-Z]").matcher(text);
                        if (matcher.find()) {
                            // matches() requires the whole text to be ASCII letters or digits; the
                            // * also allows empty, which cannot reach here.
                            matcher = Pattern.compile("^[a-zA-Z0-9]*$").matcher(text);
                            if (matcher.matches()) {
                                // Whitespace was already rejected, so '.' covers every remaining
                                // character and this pattern acts purely as a length limit counted
                                // in UTF-16 units.
                                matcher = Pattern.compile("^.{2,20}$").matcher(text);
                                if (matcher.matches()) {
                                    // The two-argument setError with a null icon clears both the
                                    // message and the error icon.
                                    editText.setError(null, null);
                                } else {
                                    editText.setError("账号长度不能少于 2 个字符，并且不能超过 20 个字符");
                                }
                            } else {
                                editText.setError("账号只能填写字母或字母数字的组合");
                            }
                        } else {
                            editText.setError("账号需要以字母开头");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Same chain and messages as the watcher version, but driven by the InputEntry focus callback;
     * text is the value that callback supplies, and errors go on the entry's inner EditText.
     */
    public static void observeAccount(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                // Nothing is checked while the callback reports focus, so whatever error was last
                // set stays visible until a call arrives with hasFocus false.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("账号不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的账号不能有空格");
                        } else {
                            matcher = Pattern.compile("^[a-zA-Z]").matcher(text);
                            if (matcher.find()) {
                                matcher = Pattern.compile("^[a-zA-Z0-9]*$").matcher(text);
                                if (matcher.matches()) {
                                    matcher = Pattern.compile("^.{2,20}$").matcher(text);
                                    if (matcher.matches()) {
                                        editText.setError(null);
                                    } else {
                                        editText.setError("账号长度不能少于 2 个字符，并且不能超过 20 个字符");
                                    }
                                } else {
                                    editText.setError("账号只能填写字母或字母数字的组合");
                                }
                            } else {
                                editText.setError("账号需要以字母开头");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 姓名验证
     *
     * @param editText
     */
    public static void observeName(final TextInputEditText editText) {
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                // Empty text stops here, so the later * pattern never has to reject an empty
                // value.
                if (TextUtils.isEmpty(s)) {
                    editText.setError("身份证姓名不能为空");
                } else {
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的身份证姓名不能有空格");
                    } else {
                        // matches() needs every character to be in the class; a name like "A.B"
                        // fails because only the middle dot · is allowed, not the ASCII period.
                        matcher = Pattern.compile("^[a-z\\u4e00-\\u9fa5A-Z·]*$").matcher(s);
                        if (matcher.matches()) {
                            // The length test comes after the character test, so a 21-character
                            // name of digits reports the character rule, not the length rule.
                            matcher = Pattern.compile("^.{2,20}$").matcher(s);
                            if (matcher.matches()) {
                                editText.setError(null, null);
                            } else {
                                editText.setError("身份证姓名长度不能少于 2 个字符，并且不能超过 20 个字符");
                            }
                        } else {
                            editText.setError("身份证姓名只能填写汉字、英文或 · 号");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the name watcher, with the same test order and messages, run only when
     * hasFocus is false.
     */
    public static void observeName(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("身份证姓名不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的身份证姓名不能有空格");
                        } else {
                            matcher = Pattern.compile("^[a-z\\u4e00-\\u9fa5A-Z·]*$").matcher(text);
                            if (matcher.matches()) {
                                matcher = Pattern.compile("^.{2,20}$").matcher(text);
                                if (matcher.matches()) {
                                    editText.setError(null);
                                } else {
                                    editText.setError("身份证姓名长度不能少于 2 个字符，并且不能超过 20 个字符");
                                }
                            } else {
                                editText.setError("身份证姓名只能填写汉字、英文或 · 号");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 身份证号码验证
     *
     * @param editText
     */
    public static void observeCerNo(final TextInputEditText editText, final OnAfter onAfter) {
        // Validates an 18-character ID number in stages: empty, whitespace, only digits and X/x,
        // exact length 18, X/x position, area code, birth date, and year range. onAfter may be
        // null; it is called only when every stage passes.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setError("身份证号码不能为空");
                } else {
                    // Whitespace is reported before the character test even though whitespace
                    // would also fail that test, giving the more specific message.
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的身份证号码不能有空格");
                    } else {
                        // The character test runs before the length test, so "12a" reports the
                        // character error rather than the length error.
                        matcher = Pattern.compile("^[0-9Xx]*$").matcher(s);
                        if (matcher.matches()) {
                            // Any length other than 18, shorter or longer, falls to the same
                            // length message.
                            if (s.length() == 18) {
                                // X or x is only allowed as the last character
                                matcher = Pattern.compile("^[^Xx]{17}[0-9Xx]$").matcher(s);
                                // Together with the earlier digit/X test this forces the first 17
                                // characters to be digits, which the date parse and
                                // Integer.valueOf below rely on.
                                if (matcher.matches()) {
                                    // The first two characters go to ValidateUtils.checkArea; a
                                    // false result gives the area message.
                                    if (ValidateUtils.checkArea(s.subSequence(0, 2).toString())) {
                                        // Indexes 6 through 13 hold the birth date as eight digits
                                        // in yyyyMMdd order.
                                        String birthDay = s.subSequence(6, 14).toString();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                                        // Non-lenient parsing throws ParseException for impossible
                                        // dates, such as month 13 or day 31 in a 30-day month,
                                        // instead of rolling them into a later month; that
                                        // exception gives the birthday message.
                                        format.setLenient(false);
                                        try {
                                            Calendar date = Calendar.getInstance();
                                            date.setTime(format.parse(birthDay));
                                            Calendar nowDate = Calendar.getInstance();
                                            // Age is the difference of calendar years only, month
                                            // and day ignored. With current year Y, birth year
                                            // Y-16 passes even if the birthday is later that year,
                                            // Y-15 fails the inner test, and Y-151 fails the outer
                                            // one. A future birth year gives a negative difference
                                            // and fails the inner test. Both failures share one
                                            // message.
                                            if (nowDate.get(Calendar.YEAR) - date.get(Calendar.YEAR) <= 150) {
                                                if (nowDate.get(Calendar.YEAR) - date.get(Calendar.YEAR) >= 16) {
                                                /*
                                                  验证通过
                                                 */
                                                    editText.setError(null, null);
                                                    // Because this runs on every text change, onAfter is
                                                    // called again for each edit that leaves the number
                                                    // valid, so receivers should tolerate repeated
                                                    // calls.
                                                    if (onAfter != null) {
                                                        // The parsed date is reformatted from yyyyMMdd to
                                                        // yyyy.MM.dd. Index 16 is the 17th character, always
                                                        // a digit here, so Integer.valueOf cannot fail: '3'
                                                        // gives 3 % 2 == 1 and male is true, '4' gives
                                                        // false.
                                                        onAfter.after(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date.getTime()),
                                                                Integer.valueOf(s.subSequence(16, 17).toString()) % 2 == 1);
                                                    }
                                                } else {
                                                    editText.setError("身份证号码超过合法持证年限");
                                                }
                                            } else {
                                                editText.setError("身份证号码超过合法持证年限");
                                            }
                                        } catch (ParseException e) {
                                            // Reached when the eight digits do not form a real
                                            // calendar date under strict parsing.
                                            editText.setError("身份证号码包含无效的生日信息");
                                        }
                                    } else {
                                        // The area test runs before the date test, so a number
                                        // failing both reports only the area message.
                                        editText.setError("身份证号码包含无效的区域信息");
                                    }
                                } else {
                                    editText.setError("身份证号码 X 或 x 只能出现在末尾");
                                }
                            } else {
                                editText.setError("身份证号码长度不合法");
                            }
                        } else {
                            editText.setError("身份证号码不能包含除数字、X或x以外的字符");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the ID watcher: same stages, messages and onAfter values, evaluated
     * only when the callback reports hasFocus false, so onAfter fires once per such call with a
     * valid number.
     */
    public static void observeCerNo(final InputEntry entry, final OnAfter onAfter) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("身份证号码不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的身份证号码不能有空格");
                        } else {
                            matcher = Pattern.compile("^[0-9Xx]*$").matcher(text);
                            if (matcher.matches()) {
                                if (text.length() == 18) {
                                    // X or x is only allowed as the last character
                                    matcher = Pattern.compile("^[^Xx]{17}[0-9Xx]$").matcher(text);
                                    if (matcher.matches()) {
                                        if (ValidateUtils.checkArea(text.subSequence(0, 2).toString())) {
                                            String birthDay = text.subSequence(6, 14).toString();
                                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                                            format.setLenient(false);
                                            try {
                                                Calendar date = Calendar.getInstance();
                                                date.setTime(format.parse(birthDay));
                                                Calendar nowDate = Calendar.getInstance();
                                                if (nowDate.get(Calendar.YEAR) - date.get(Calendar.YEAR) <= 150) {
                                                    if (nowDate.get(Calendar.YEAR) - date.get(Calendar.YEAR) >= 16) {
                                                        /*
                                                        验证通过
                                                         */
                                                        editText.setError(null);
                                                        if (onAfter != null) {
                                                            onAfter.after(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date.getTime()),
                                                                    Integer.valueOf(text.subSequence(16, 17).toString()) % 2 == 1);
                                                        }
                                                    } else {
                                                        editText.setError("身份证号码超过合法持证年限");
                                                    }
                                                } else {
                                                    editText.setError("身份证号码超过合法持证年限");
                                                }
                                            } catch (ParseException e) {
                                                editText.setError("身份证号码包含无效的生日信息");
                                            }
                                        } else {
                                            editText.setError("身份证号码包含无效的区域信息");
                                        }
                                    } else {
                                        editText.setError("身份证号码 X 或 x 只能出现在末尾");
                                    }
                                } else {
                                    editText.setError("身份证号码长度不合法");
                                }
                            } else {
                                editText.setError("身份证号码不能包含除数字、X或x以外的字符");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 证件签发机关
     *
     * @param editText
     */
    public static void observeCerAuthority(final TextInputEditText editText) {
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setError("身份证签发机关不能为空");
                } else {
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的身份证签发机关不能有空格");
                    } else {
                        // Inside the class the hyphen is escaped, making it a literal character
                        // rather than a range.
                        matcher = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa50-9#\\-]*$").matcher(s);
                        if (matcher.matches()) {
                            matcher = Pattern.compile("^.{1,20}$").matcher(s);
                            if (matcher.matches()) {
                                editText.setError(null, null);
                            } else {
                                editText.setError("身份证签发机关长度不能超过 20 个字符");
                            }
                        } else {
                            editText.setError("身份证签发机关只能包含汉字、英文、数字以及 # 号和 - 号");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the authority watcher, same rules and messages.
     */
    public static void observeCerAuthority(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("身份证签发机关不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的身份证签发机关不能有空格");
                        } else {
                            matcher = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa50-9#\\-]*$").matcher(text);
                            if (matcher.matches()) {
                                matcher = Pattern.compile("^.{1,20}$").matcher(text);
                                if (matcher.matches()) {
                                    editText.setError(null);
                                } else {
                                    editText.setError("身份证签发机关长度不能超过 20 个字符");
                                }
                            } else {
                                editText.setError("身份证签发机关只能包含汉字、英文、数字以及 # 号和 - 号");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 地址验证
     *
     * @param editText
     */
    public static void observeAddress(final TextInputEditText editText) {
        // Mirrors the authority check with the same allowed characters but an 80-character limit;
        // for example, 81 allowed characters reach the length message, and any comma or full-width
        // punctuation fails the character test first.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setError("身份证住址不能为空");
                } else {
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的身份证住址不能有空格");
                    } else {
                        matcher = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa50-9#\\-]*$").matcher(s);
                        if (matcher.matches()) {
                            matcher = Pattern.compile("^.{1,80}$").matcher(s);
                            if (matcher.matches()) {
                                editText.setError(null, null);
                            } else {
                                editText.setError("身份证住址长度不能超过 80 个字符");
                            }
                        } else {
                            editText.setError("身份证住址只能包含汉字、英文、数字以及 # 号和 - 号");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the address watcher, same rules and messages.
     */
    public static void observeAddress(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("身份证住址不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的身份证住址不能有空格");
                        } else {
                            matcher = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa50-9#\\-]*$").matcher(text);
                            if (matcher.matches()) {
                                matcher = Pattern.compile("^.{1,80}$").matcher(text);
                                if (matcher.matches()) {
                                    editText.setError(null);
                                } else {
                                    editText.setError("身份证住址长度不能超过 80 个字符");
                                }
                            } else {
                                editText.setError("身份证住址只能包含汉字、英文、数字以及 # 号和 - 号");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 密码验证
     *
     * @param editText
     */
    public static void observePwd(final TextInputEditText editText) {
        // Password check: empty, whitespace, at least one ASCII letter, at least one digit, at
        // least one non-word character, then length 8 to 20. \W excludes letters, digits and
        // underscore, so "abc_1234" fails the special-character rule while "abc#1234" passes. The
        // three character-class failures share one message.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setError("密码不能为空");
                } else {
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的密码不能有空格");
                    } else {
                        // find() is a presence test; the letter may sit anywhere in the text.
                        matcher = Pattern.compile("[a-zA-Z]+").matcher(s);
                        if (matcher.find()) {
                            matcher = Pattern.compile("[0-9]+").matcher(s);
                            if (matcher.find()) {
                                // With Java's default ASCII word class, CJK characters also count
                                // as \W and satisfy this test.
                                matcher = Pattern.compile("[\\W]+").matcher(s);
                                if (matcher.find()) {
                                    // Length runs last, so "a1#" passes all class tests and then
                                    // reports the length message.
                                    matcher = Pattern.compile("^.{8,20}$").matcher(s);
                                    if (matcher.matches()) {
                                        editText.setError(null, null);
                                    } else {
                                        editText.setError("密码长度需在 8 到 20 个字符之间");
                                    }
                                } else {
                                    editText.setError("密码需要至少包含一个英文，一个数字和一个特殊字符");
                                }
                            } else {
                                editText.setError("密码需要至少包含一个英文，一个数字和一个特殊字符");
                            }
                        } else {
                            editText.setError("密码需要至少包含一个英文，一个数字和一个特殊字符");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the password watcher, same order and messages.
     */
    public static void observePwd(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("密码不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的密码不能有空格");
                        } else {
                            matcher = Pattern.compile("[a-zA-Z]+").matcher(text);
                            if (matcher.find()) {
                                matcher = Pattern.compile("[0-9]+").matcher(text);
                                if (matcher.find()) {
                                    matcher = Pattern.compile("[\\W]+").matcher(text);
                                    if (matcher.find()) {
                                        matcher = Pattern.compile("^.{8,20}$").matcher(text);
                                        if (matcher.matches()) {
                                            editText.setError(null);
                                        } else {
                                            editText.setError("密码长度需在 8 到 20 个字符之间");
                                        }
                                    } else {
                                        editText.setError("密码需要至少包含一个英文，一个数字和一个特殊字符");
                                    }
                                } else {
                                    editText.setError("密码需要至少包含一个英文，一个数字和一个特殊字符");
                                }
                            } else {
                                editText.setError("密码需要至少包含一个英文，一个数字和一个特殊字符");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 确认密码
     *
     * @param editText
     * @param src
     */
    public static void observeSurePwd(final TextInputEditText editText, final TextInputEditText src) {
        // Reads src's current text each time this field changes; edits to src alone do not run
        // this check. An empty src clears the error whatever this field holds, so a mismatch is
        // reported only once a password exists. The comparison is exact, case-sensitive string
        // equality.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                CharSequence cs = src.getText();
                if (!TextUtils.isEmpty(cs)) {
                    if (!cs.toString().equals(s.toString())) {
                        editText.setError("与密码不一致");
                    } else {
                        editText.setError(null, null);
                    }
                } else {
                    // Also covers src being empty while this field has text, which shows no error.
                    editText.setError(null, null);
                }
            }
        }));
    }

    /**
     * Focus-driven twin; src's inner EditText is read at the moment the callback reports hasFocus
     * false, with the same empty-source and equality rules.
     */
    public static void observeSurePwd(final InputEntry entry, final InputEntry src) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    CharSequence cs = src.getEditText().getText();
                    if (!TextUtils.isEmpty(cs)) {
                        if (!cs.toString().equals(text.toString())) {
                            editText.setError("与密码不一致");
                        } else {
                            editText.setError(null, null);
                        }
                    } else {
                        editText.setError(null, null);
                    }
                }
            }
        });
    }

    /**
     * 邮箱验证
     *
     * @param editText
     */
    public static void observeEmail(final TextInputEditText editText) {
        // Email is optional: empty text clears the error instead of reporting one. Non-empty text
        // goes through whitespace, format and length tests in that order.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setError(null);
                } else {
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的电子邮箱不能有空格");
                    } else {
                        matcher = Pattern.compile("^[a-z0-9A-Z]+[a-z0-9A-Z._\\-]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$").matcher(s);
                        if (matcher.matches()) {
                            // Any text reaching here is non-empty, so only the 30-character upper
                            // limit can fail.
                            matcher = Pattern.compile("^.{1,30}$").matcher(s);
                            if (matcher.matches()) {
                                editText.setError(null, null);
                            } else {
                                editText.setError("电子邮箱长度不能超过 30 个字符");
                            }
                        } else {
                            editText.setError("电子邮箱格式不正确");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the email watcher, with the same optional-when-empty rule and messages.
     */
    public static void observeEmail(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError(null);
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的电子邮箱不能有空格");
                        } else {
                            matcher = Pattern.compile("^[a-z0-9A-Z]+[a-z0-9A-Z._\\-]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$").matcher(text);
                            if (matcher.matches()) {
                                matcher = Pattern.compile("^.{1,30}$").matcher(text);
                                if (matcher.matches()) {
                                    editText.setError(null, null);
                                } else {
                                    editText.setError("电子邮箱长度不能超过 30 个字符");
                                }
                            } else {
                                editText.setError("电子邮箱格式不正确");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 手机号码验证
     *
     * @param editText
     */
    public static void observePhone(final TextInputEditText editText) {
        // Accepts exactly 11 digits starting with 1; "12345678901" passes, while 10 or 12 digits,
        // a leading + or a leading 0 all give the same format message, with no separate length
        // message.
        editText.addTextChangedListener(new SimpleWatcher(new SimpleWatcher.ChangeListener() {
            @Override
            public void onChange(CharSequence s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setError("手机号码不能为空");
                } else {
                    Matcher matcher = Pattern.compile("[\\s]+").matcher(s);
                    if (matcher.find()) {
                        editText.setError("输入的手机号码不能有空格");
                    } else {
                        matcher = Pattern.compile("^1[0-9]{10}$").matcher(s);
                        if (matcher.matches()) {
                            editText.setError(null, null);
                        } else {
                            editText.setError("手机号码格式不正确");
                        }
                    }
                }
            }
        }));
    }

    /**
     * Focus-driven twin of the phone watcher, same rules and messages.
     */
    public static void observePhone(final InputEntry entry) {
        final EditText editText = entry.getEditText();
        entry.setCustomFocus(new InputEntry.OnCustomFocus() {
            @Override
            public void onFocus(CharSequence text, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(text)) {
                        editText.setError("手机号码不能为空");
                    } else {
                        Matcher matcher = Pattern.compile("[\\s]+").matcher(text);
                        if (matcher.find()) {
                            editText.setError("输入的手机号码不能有空格");
                        } else {
                            matcher = Pattern.compile("^1[0-9]{10}$").matcher(text);
                            if (matcher.matches()) {
                                editText.setError(null, null);
                            } else {
                                editText.setError("手机号码格式不正确");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adapts TextWatcher to one callback: only onTextChanged forwards, passing the full current
     * text, so listeners always validate the whole value rather than the changed range.
     */
    public static class SimpleWatcher implements TextWatcher {

        /**
         * Set once by the constructor; it must be non-null because onTextChanged calls it without
         * a check.
         */
        private ChangeListener mListener;

        /**
         * Package-private, so only code in this package can create a watcher.
         */
        SimpleWatcher(ChangeListener listener) {
            mListener = listener;
        }


        /**
         * Left empty because validation only needs the text after the change.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs during the change, before afterTextChanged; the listeners here only call
            // setError and never edit the text, so no change is re-entered.
            mListener.onChange(s);
        }

        /**
         * Unused; all work happens in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * Package-private single-method callback receiving the field's whole current text.
         */
        interface ChangeListener {
            void onChange(CharSequence s);
        }
    }
}
