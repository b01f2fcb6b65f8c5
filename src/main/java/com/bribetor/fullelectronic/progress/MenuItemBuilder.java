/*
 * Builds the option maps for the progress-list filter menus, and each call returns a newly built
 * LinkedHashMap. getEntCateItems yields category codes, and one of those codes passed to
 * getBizCateItems selects that category's applyType list. The two status maps use four
 * colon-separated fields, so a caller must split a value on ':' into exactly four parts in the
 * stated order.
 */
package com.bribetor.fullelectronic.progress;

import com.bribetor.fullelectronic.ext.constants.Constant;

import java.util.LinkedHashMap;

/**
 * 下拉筛选菜单的选项: 键为显示的文字, 值为请求用的代码. 第一项为默认选中项
 */
public class MenuItemBuilder {

    /**内资*/
    public static final String ENT_CATE_DOM = "dom";
    /**外资*/
    public static final String ENT_CATE_FOR = "for";
    /**个体*/
    public static final String ENT_CATE_IND = "ind";

    /**
     * 列表种类, 值为列表的地址
     */
    public static LinkedHashMap<String, String> getProgressItems() {
        // LinkedHashMap keeps insertion order, which becomes the menu order and decides the
        // default; a plain HashMap would shuffle both.
        LinkedHashMap<String, String> items = new LinkedHashMap<>();
        items.put("在办业务", Constant.url("http://203.0.113.10:18080/mobile/progress/progressList"));
        items.put("办结业务", Constant.url("http://203.0.113.10:18080/mobile/progress/completeList"));
        return items;
    }

    /**
     * 企业类别, 值为entCate
     */
    public static LinkedHashMap<String, String> getEntCateItems() {
        LinkedHashMap<String, String> items = new LinkedHashMap<>();
        items.put("内资企业", ENT_CATE_DOM);
        items.put("外资企业", ENT_CATE_FOR);
        items.put("个体工商户", ENT_CATE_IND);
        return items;
    }

    /**
     * 该企业类别的业务类型, 值为applyType("0"为全部)
     */
    public static LinkedHashMap<String, String> getBizCateItems(String entCate) {
        LinkedHashMap<String, String> items = new LinkedHashMap<>();
        // This entry is put before the branch, so it is first for every category and is the only
        // entry when entCate is null or matches none of the three constants.
        items.put("全部业务", "0");
        // Calling equals on the constant rather than on entCate means a null category simply falls
        // through to the "0"-only map instead of throwing.
        if (ENT_CATE_DOM.equals(entCate)) {
            items.put("自主名称", "DomNameEl");
            items.put("内资设立", "DomSetupEl");
            items.put("分支设立", "DomBranchSetupEl");
            items.put("内资变更", "DomChangeEl");
            items.put("内资换照", "DomChangeLicEl");
            items.put("内资增补照", "DomIncrSuppEl");
            items.put("内资注销", "DomLogoutEl");
            items.put("内资迁出", "DomMoveOutEl");
        } else if (ENT_CATE_FOR.equals(entCate)) {
            items.put("外资设立", "ForSetupEl");
            items.put("外资变更", "ForChangeEl");
            items.put("外资注销", "ForLogoutEl");
            items.put("外资增补照", "ForIncrSuppEl");
            items.put("外资换照", "ForChangeLicEl");
        } else if (ENT_CATE_IND.equals(entCate)) {
            items.put("个体设立", "IndSetupEl");
            items.put("个体变更", "IndChangeEl");
            items.put("个体换照", "IndChangeLicEl");
            items.put("个体增补照", "IndReplaceEl");
            items.put("个体注销", "IndOffEl");
        }
        return items;
    }

    /**
     * 在办业务的状态, 值为"jbpmState:jbpmRollback:isCorr:signState", "0"表示不限(见EntTypeUtils.getEntState)
     */
    public static LinkedHashMap<String, String> getBizStateItems() {
        LinkedHashMap<String, String> items = new LinkedHashMap<>();
        // Every field is "0", so no field is restricted; by contrast "业务确认" maps to jbpmState 30,
        // jbpmRollback 0, isCorr 2, signState 1.
        items.put("全部状态", "0:0:0:0");
        items.put("保存", "10:0:0:0");
        items.put("身份认证", "14:0:0:0");
        items.put("业务确认", "30:0:2:1");
        items.put("材料补正", "30:0:1:0");
        items.put("待登记机关办理", "30:0:2:3");
        items.put("登记机关审核", "40:0:0:0");
        items.put("受理退回", "10:30:2:2");
        items.put("业务确认退回", "10:30:0:4");
        items.put("退回重签", "30:30:2:0");
        return items;
    }

    /**
     * 办结业务的状态, 格式同getBizStateItems
     */
    public static LinkedHashMap<String, String> getCompletebizItems() {
        LinkedHashMap<String, String> items = new LinkedHashMap<>();
        items.put("全部状态", "0:0:0:0");
        // Values are strings, so the leading zero in "01" is sent exactly as written.
        items.put("核准通过", "01:0:0:0");
        // These two leave jbpmState at "0" and filter on the second field only, 40 here and 30 on
        // the next line.
        items.put("审核不通过", "0:40:0:0");
        items.put("受理不通过", "0:30:0:0");
        return items;
    }
}
