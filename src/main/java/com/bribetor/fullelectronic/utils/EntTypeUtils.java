/*
 * Turns raw code strings from task and enterprise records into Chinese display text, and picks a
 * text color and background drawable for a task's state. Every method is static and stateless and
 * uses no shared fields, so the methods can be called in any order. The two type lookups match the
 * exact input string against fixed cases and return an empty string when nothing matches. The
 * three state methods walk parallel if/else-if chains over status, prevStatus, step and subStep,
 * where the first matching branch wins. The color and background chains share identical
 * conditions, but the text chain differs from them in two places.
 */
package com.bribetor.fullelectronic.utils;

import android.text.TextUtils;

import com.bribetor.fullelectronic.R;

/**
 * Holds only static methods and no fields, so nothing needs to be created or initialized before
 * use, and concurrent calls share no state.
 */
public class EntTypeUtils {

    /**
     * 此方法根据获取的企业类型数据信息转换成对应的企业类型文字显示在页面中
     */
    public static String getEntTyep(String entType) {
        // Starting from the empty string means that any code with no matching case comes back as
        // "" rather than null.
        String type = "";
        // A String switch compares with equals, so matching is exact and case-sensitive with no
        // trimming. For example, "1100" gets a label but "1100 " gets "". A null entType throws
        // NullPointerException here, before any case is tried.
        switch (entType) {
            // Codes are four-digit strings that form a hierarchy by prefix: 1000, then 1100, then
            // 1110 and so on. Each code is still its own case, with no fallback to a parent, so an
            // unlisted code such as "1199" returns "" and not the label of 1100.
            case "1000":
                type = "内资公司";
                break;
            case "1100":
                type = "有限责任公司";
                break;
            case "1110":
                type = "有限责任公司(国有独资)";
                break;
            case "1120":
                type = "有限责任公司(外商投资企业投资)";
                break;
            case "1121":
                type = "有限责任公司(外商投资企业合资)";
                break;
            case "1122":
                type = "有限责任公司(外商投资企业与内资合资)";
                break;
            case "1123":
                type = "有限责任公司(外商投资企业法人独资)";
                break;
            case "1130":
                type = "有限责任公司(自然人投资或控股)";
                break;
            case "1140":
                type = "有限责任公司(国有控股)";
                break;
            case "1150":
                type = "一人有限责任公司";
                break;
            case "1151":
                type = "有限责任公司(自然人独资)";
                break;
            case "1152":
                type = "有限责任公司(自然人投资或控股的法人独资)";
                break;
            case "1153":
                type = "有限责任公司(非自然人投资或控股的法人独资)";
                break;
            case "1190":
                type = "其他有限责任公司";
                break;
            case "1200":
                type = "股份有限公司";
                break;
            case "1210":
                type = "股份有限公司(上市)";
                break;
            case "1211":
                type = "股份有限公司(上市、外商投资企业投资)";
                break;
            case "1212":
                type = "股份有限公司(上市、自然人投资或控股)";
                break;
            case "1213":
                type = "股份有限公司(上市、国有控股)";
                break;
            case "1219":
                type = "其他股份有限公司(上市)";
                break;
            case "1220":
                type = "股份有限公司(非上市)";
                break;
            case "1221":
                type = "股份有限公司(非上市、外商投资企业投资)";
                break;
            case "1222":
                type = "股份有限公司(非上市、自然人投资或控股)";
                break;
            case "1223":
                type = "股份有限公司(非上市、国有控股)";
                break;
            case "1229":
                type = "其他股份有限公司(非上市)";
                break;
            // The 2xxx cases follow the 1xxx layout with 分公司 inserted into the label. For example,
            // 1151 gives 有限责任公司(自然人独资) and 2151 gives 有限责任公司分公司(自然人独资).
            case "2000":
                type = "内资分公司";
                break;
            case "2100":
                type = "有限责任公司分公司";
                break;
            case "2110":
                type = "有限责任公司分公司(国有独资)";
                break;
            case "2120":
                type = "有限责任公司分公司(外商投资企业投资)";
                break;
            case "2121":
                type = "有限责任公司分公司(外商投资企业合资)";
                break;
            case "2122":
                type = "有限责任公司分公司(外商投资企业与内资合资)";
                break;
            case "2123":
                type = "有限责任公司分公司(外商投资企业法人独资)";
                break;
            case "2130":
                type = "有限责任公司分公司(自然人投资或控股)";
                break;
            case "2140":
                type = "有限责任公司分公司(国有控股)";
                break;
            case "2150":
                type = "一人有限责任公司分公司";
                break;
            case "2151":
                type = "有限责任公司分公司(自然人独资)";
                break;
            case "2152":
                type = "有限责任公司分公司(自然人投资或控股的法人独资)";
                break;
            case "2153":
                type = "有限责任公司分公司（非自然人投资或控股的法人独资）";
                break;
            case "2190":
                type = "其他有限责任公司分公司";
                break;
            case "2200":
                type = "股份有限公司分公司";
                break;
            case "2210":
                type = "股份有限公司分公司(上市)";
                break;
            case "2211":
                type = "股份有限公司分公司(上市、外商投资企业投资)";
                break;
            case "2212":
                type = "股份有限公司分公司(上市、自然人投资或控股)";
                break;
            case "2213":
                type = "股份有限公司分公司(上市、国有控股)";
                break;
            case "2219":
                type = "其他股份有限公司分公司(上市)";
                break;
            case "2220":
                type = "股份有限公司分公司(非上市)";
                break;
            case "2221":
                type = "股份有限公司分公司(非上市、外商投资企业投资）";
                break;
            case "2222":
                type = "股份有限公司分公司(非上市、自然人投资或控股)";
                break;
            case "2223":
                type = "股份有限公司分公司(非上市、国有控股)";
                break;
            case "2229":
                type = "其他股份有限公司分公司(非上市)";
                break;
            case "3000":
                type = "内资企业法人";
                break;
            case "3100":
                type = "全民所有制";
                break;
            case "3200":
                type = "集体所有制";
                break;
            case "3300":
                type = "股份制";
                break;
            case "3400":
                type = "股份合作制";
                break;
            // "3500" here and "4600" below both return 联营, so a label cannot always be mapped back
            // to a single code.
            case "3500":
                type = "联营";
                break;
            case "4000":
                type = "内资非法人企业、非公司私营企业及内资非公司企业分支机构";
                break;
            case "4100":
                type = "事业单位营业";
                break;
            case "4110":
                type = "国有事业单位营业";
                break;
            case "4120":
                type = "集体事业单位营业";
                break;
            case "4200":
                type = "社团法人营业";
                break;
            case "4210":
                type = "国有社团法人营业";
                break;
            case "4220":
                type = "集体社团法人营业";
                break;
            case "4300":
                type = "内资企业法人分支机构(非法人)";
                break;
            case "4310":
                type = "全民所有制分支机构(非法人)";
                break;
            case "4320":
                type = "集体分支机构(非法人)";
                break;
            case "4330":
                type = "股份制分支机构";
                break;
            case "4340":
                type = "股份合作制分支机构";
                break;
            case "4400":
                type = "经营单位（非法人）";
                break;
            case "4410":
                type = "国有经营单位（非法人）";
                break;
            case "4420":
                type = "集体经营单位（非法人）";
                break;
            case "4500":
                type = "非公司私营企业";
                break;
            case "4530":
                type = "合伙企业";
                break;
            case "4531":
                type = "普通合伙企业";
                break;
            case "4532":
                type = "特殊普通合伙企业";
                break;
            case "4533":
                type = "有限合伙企业";
                break;
            case "4540":
                type = "个人独资企业";
                break;
            case "4550":
                type = "合伙企业分支机构";
                break;
            case "4551":
                type = "普通合伙企业分支机构";
                break;
            case "4552":
                type = "特殊普通合伙企业分支机构";
                break;
            case "4553":
                type = "有限合伙企业分支机构";
                break;
            case "4560":
                type = "个人独资企业分支机构";
                break;
            case "4600":
                type = "联营";
                break;
            case "4700":
                type = "股份制企业(非法人)";
                break;
            // Several 5xxx labels repeat 1xxx labels word for word. For example, 5100 and 1100
            // both give 有限责任公司, and 5200 and 1200 both give 股份有限公司, so the label alone does not
            // show the group.
            case "5000":
                type = "外商投资企业";
                break;
            case "5100":
                type = "有限责任公司";
                break;
            case "5110":
                type = "有限责任公司(中外合资)";
                break;
            case "5111":
                type = "上市的中外合资股份有限公司";
                break;
            case "5120":
                type = "有限责任公司(中外合作)";
                break;
            case "5130":
                type = "有限责任公司(外商合资)";
                break;
            case "5140":
                type = "有限责任公司(外国自然人独资)";
                break;
            case "5150":
                type = "有限责任公司(外国法人独资)";
                break;
            case "5160":
                type = "有限责任公司(外国非法人经济组织独资)";
                break;
            case "5190":
                // Each x90 subgroup in the 5xxx and 6xxx ranges (5190, 5290, 5390, 6190 and the
                // rest) returns a bare 其他 with no group context in the text.
                type = "其他";
                break;
            case "5200":
                type = "股份有限公司";
                break;
            case "5210":
                type = "股份有限公司(中外合资、未上市)";
                break;
            case "5220":
                type = "股份有限公司(中外合资、上市)";
                break;
            case "5230":
                type = "股份有限公司(外商合资、未上市)";
                break;
            case "5240":
                type = "股份有限公司(外商合资、上市)";
                break;
            case "5290":
                type = "其他";
                break;
            case "5300":
                type = "非公司";
                break;
            case "5310":
                type = "非公司外商投资企业(中外合作)";
                break;
            case "5320":
                type = "非公司外商投资企业(外商合资)";
                break;
            case "5390":
                type = "其他";
                break;
            case "5400":
                type = "外商投资合伙企业";
                break;
            case "5410":
                type = "普通合伙企业";
                break;
            case "5420":
                type = "特殊普通合伙企业";
                break;
            case "5430":
                type = "有限合伙企业";
                break;
            case "5490":
                type = "其他";
                break;
            case "5800":
                type = "外商投资企业分支机构";
                break;
            case "5810":
                type = "分公司";
                break;
            case "5811":
                type = "中外合资经营企业分支机构";
                break;
            case "5812":
                type = "中外合作经营企业分支机构";
                break;
            case "5813":
                type = "外商独资经营企业分支机构";
                break;
            case "5814":
                type = "中外合资股份有限公司分支机构";
                break;
            case "5815":
                type = "中外合资经营企业经营单位";
                break;
            case "5816":
                type = "中外合作经营企业经营单位";
                break;
            case "5817":
                type = "外商独资经营企业经营单位";
                break;
            case "5818":
                type = "中外合资股份有限公司经营单位";
                break;
            case "5819":
                type = "外商合资股份有限公司分支机构";
                break;
            case "5820":
                type = "非公司外商投资企业分支机构";
                break;
            case "5830":
                type = "办事处";
                break;
            case "5840":
                type = "外商投资合伙企业分支机构";
                break;
            case "5890":
                type = "其他";
                break;
            case "5891":
                type = "外商合资股份有限公司经营单位";
                break;
            case "6000":
                // The 6xxx block follows the 5xxx subgroup layout (x100, x200, x300, x400, x800)
                // with labels for the 台港澳 region, and 6900 repeats the label of 6800.
                type = "台、港、澳投资企业";
                break;
            case "6100":
                type = "有限责任公司";
                break;
            case "6110":
                type = "有限责任公司(台港澳与境内合资)";
                break;
            case "6111":
                type = "上市的合资股份有限公司(台、港、澳资)";
                break;
            case "6120":
                type = "有限责任公司(台港澳与境内合作)";
                break;
            case "6130":
                type = "有限责任公司(台港澳合资)";
                break;
            case "6140":
                type = "有限责任公司(台港澳自然人独资)";
                break;
            case "6150":
                type = "有限责任公司(台港澳法人独资)";
                break;
            case "6160":
                type = "有限责任公司(台港澳非法人经济组织独资)";
                break;
            case "6170":
                type = "有限责任公司(台港澳与外国投资者合资)";
                break;
            case "6190":
                type = "其他";
                break;
            case "6200":
                type = "股份有限公司";
                break;
            case "6210":
                type = "股份有限公司(台港澳与境内合资、未上市)";
                break;
            case "6220":
                type = "股份有限公司(台港澳与境内合资、上市)";
                break;
            case "6230":
                type = "股份有限公司(台港澳合资、未上市)";
                break;
            case "6240":
                type = "股份有限公司(台港澳合资、上市)";
                break;
            case "6250":
                type = "股份有限公司(台港澳与外国投资者合资、未上市)";
                break;
            case "6260":
                type = "股份有限公司(台港澳与外国投资者合资、上市)";
                break;
            case "6290":
                type = "其他";
                break;
            case "6300":
                type = "非公司";
                break;
            case "6310":
                type = "非公司台、港、澳企业(台港澳与境内合作)";
                break;
            case "6320":
                type = "非公司台、港、澳企业(台港澳合资)";
                break;
            case "6390":
                type = "其他";
                break;
            case "6400":
                type = "港、澳、台投资合伙企业";
                break;
            case "6410":
                type = "普通合伙企业";
                break;
            case "6420":
                type = "特殊普通合伙企业";
                break;
            case "6430":
                type = "有限合伙企业";
                break;
            case "6490":
                type = "其他";
                break;
            case "6800":
                type = "台、港、澳投资企业分支机构";
                break;
            case "6810":
                type = "分公司";
                break;
            case "6811":
                type = "中外合资经营企业分支机构（台港澳）";
                break;
            case "6812":
                type = "中外合作经营企业分支机构（台港澳）";
                break;
            case "6813":
                type = "外商独资经营企业分支机构（台港澳）";
                break;
            case "6814":
                type = "中外合资经营企业经营单位（台港澳）";
                break;
            case "6815":
                type = "中外合作经营企业经营单位（台港澳）";
                break;
            case "6816":
                type = "外商独资经营企业经营单位（台港澳）";
                break;
            case "6817":
                type = "中外合资股份有限公司分支机构（台港澳）";
                break;
            case "6818":
                type = "外商合资股份有限公司分支机构（台港澳）";
                break;
            case "6819":
                type = "中外合资股份有限公司经营单位（台港澳）";
                break;
            case "6820":
                type = "非公司台、港、澳投资企业分支机构";
                break;
            case "6830":
                type = "办事处";
                break;
            case "6840":
                type = "港、澳、台投资合伙企业分支机构";
                break;
            case "6890":
                type = "其他";
                break;
            case "6891":
                type = "外商合资股份有限公司经营单位（台港澳）";
                break;
            case "6900":
                type = "台、港、澳投资企业分支机构";
                break;
            case "7000":
                type = "外国（地区）企业";
                break;
            case "7100":
                type = "外国（地区）公司分支机构";
                break;
            case "7110":
                type = "外国(地区)无限责任公司分支机构";
                break;
            case "7120":
                type = "外国(地区)有限责任公司分支机构";
                break;
            case "7130":
                type = "外国(地区)股份有限责任公司分支机构";
                break;
            case "7190":
                type = "外国(地区)其他形式公司分支机构";
                break;
            case "7200":
                type = "外国企业常驻代表机构";
                break;
            case "7300":
                type = "外国(地区)企业在中国境内从事生产经营活动";
                break;
            case "7310":
                type = "分公司";
                break;
            case "7311":
                type = "其中：矿产资源勘探开发";
                break;
            case "7312":
                // 7312 and 7320 both return 承包工程. Likewise 7313 and 7330 share one label, and so
                // do 7314 and 7340.
                type = "承包工程";
                break;
            case "7313":
                type = "外资银行（金融保险）";
                break;
            case "7314":
                type = "承包经营管理";
                break;
            case "7320":
                type = "承包工程";
                break;
            case "7330":
                type = "外资银行（金融保险）";
                break;
            case "7340":
                type = "承包经营管理";
                break;
            case "7350":
                type = "从事其他生产经营活动";
                break;
            case "7390":
                type = "其他";
                break;
            case "8000":
                type = "集团";
                break;
            case "8500":
                type = "外资企业集团";
                break;
            case "9000":
                type = "其他类型";
                break;
            case "9100":
                type = "农民专业合作社";
                break;
            case "9200":
                type = "农民专业合作社分支机构";
                break;
            case "9500":
                type = "个体工商户";
                break;
            case "9900":
                // There is no default case, so any code not listed falls out of the switch with
                // type still "".
                type = "其他";
                break;
        }
        // The result is either the matched label or "", never null.
        return type;
    }

    /**
     * 此方法作用是根据任务列表返回的不同status，step参数值共同判断任务状态
     * @param status    返回的状态status值
     * @param prevStatus  返回的状态prevStatus值
     * @param step      返回的status对应的step
     * @param subStep   返回的status和step对应的subStep
     */
    public static String getEntState(String status, String prevStatus, String step, String subStep) {
        // If none of the branches below match, the empty string is returned. Null arguments never
        // throw here, because every comparison calls equals on a literal or goes through
        // TextUtils.isEmpty.
        String state = "";
        // Branches are tested top to bottom and the first match wins, so their order decides the
        // result. This first branch ignores prevStatus and subStep, so status "30" with step "1"
        // always gives 材料补正, even when prevStatus is "30".
        if ("30".equals(status) && "1".equals(step)) {
            state = "材料补正";
        } else if ("14".equals(status) && "1".equals(step)) {
            // Step "1" with status "14" is taken here, which is why the later 身份认证 branch tests
            // that step is not "1".
            state = "身份认证审查不通过";
        } else if ("30".equals(prevStatus) && "10".equals(status) && "2".equals(step) && "2".equals(subStep)) {
            // All four values must match: prevStatus "30", status "10", step "2" and subStep "2".
            // This cannot overlap the next branch, which needs status "30".
            state = "受理退回";
        } else if ("30".equals(status) && "2".equals(step) && ("2".equals(subStep) || "3".equals(subStep))) {
            // This branch ignores prevStatus. As a result, the 退回重签 branch further down only ever
            // sees a subStep other than "2" or "3". For example, prevStatus "30", status "30",
            // step "2", subStep "3" returns 待登记机关办理 here.
            state = "待登记机关办理";
        } else if ("40".equals(status)) {
            // Any status "40" stops here, whatever the other three values are, including step "1".
            state = "代登记机关审核";
        } else if (TextUtils.isEmpty(prevStatus) && "30".equals(status) && "2".equals(step) && "1".equals(subStep)) {
            // TextUtils.isEmpty is true for both null and "", so a missing prevStatus counts as
            // empty in this branch and the ones after it.
            state = "业务确认";
        } else if (TextUtils.isEmpty(prevStatus) && "14".equals(status) && !"1".equals(step)) {
            // The check that step is not "1" is also true when step is null, so status "14" with
            // no prevStatus and a null step returns 身份认证.
            state = "身份认证";
        } else if (TextUtils.isEmpty(prevStatus) && "10".equals(status)) {
            // Status "10" with an empty prevStatus gives 保存 for any step or subStep. The two
            // 30-to-10 branches need prevStatus "30", so they never collide with this one.
            state = "保存";
        } else if ("30".equals(prevStatus) && "10".equals(status) && "4".equals(subStep)) {
            // This branch accepts any step. The only 30-to-10 case with subStep "4" that it can
            // miss is one already taken earlier, and an earlier branch can only take subStep "2".
            state = "业务确认退回";
        } else if ("30".equals(prevStatus) && "30".equals(status) && "2".equals(step)) {
            // This branch is only reached for prevStatus "30", status "30", step "2" with a
            // subStep other than "2" or "3", such as "1" or null.
            state = "退回重签";
        } else if ("01".equals(status) && TextUtils.isEmpty(prevStatus)) {
            // The match is on the literal "01", so status "1" does not match and falls through to
            // "".
            state = "核准通过";
        } else if (TextUtils.isEmpty(status) && "40".equals(prevStatus)) {
            // An empty or null status is read together with prevStatus. Here "40" gives 审核不通过, and
            // "30" below gives 受理不通过.
            state = "审核不通过";
        } else if (TextUtils.isEmpty(status) && "30".equals(prevStatus)) {
            state = "受理不通过";
        }
        // Returns the first matched label, or "" when no branch matched.
        return state;
    }

    /**
     * 此方法作用是根据任务列表返回的不同status颜色
     *
     * @param status    返回的状态status值
     * @param prevStatus  返回的状态prevStatus值
     * @param step      返回的status对应的step
     * @param subStep   返回的status和step对应的subStep
     */
    public static int getStateColor(String status, String prevStatus, String step, String subStep) {
        // The default 0xffffffff (opaque white as an Android ARGB int) is returned when no branch
        // matches. Every value below also carries full alpha in its top byte.
        int color = 0xffffffff;
        // Each branch has the same condition as the matching branch in getStateBackground. Each
        // color pairs with the drawable chosen there: 0xFFF98242 with state_bg_orange, 0xFFE71F19
        // with state_bg_red, and 0xFF31BF3B with state_bg_green.
        if ("30".equals(status) && "1".equals(step)) {
            color = 0xFFF98242;
        } else if ("14".equals(status) && "1".equals(step)) {
            // These first three branches have the same conditions as the first three in
            // getEntState, so the color always belongs to the same label.
            color = 0xFFE71F19;
        } else if ("30".equals(prevStatus) && "10".equals(status) && "2".equals(step) && "2".equals(subStep)) {
            color = 0xFFE71F19;
        } else if ((TextUtils.isEmpty(prevStatus) || "40".equals(prevStatus)) && ("30".equals(status) || "40".equals(status)) && "2".equals(step)
                && ("2".equals(subStep) || "3".equals(subStep))) {
            // This condition is not the same as the fourth text branch. It needs prevStatus to be
            // empty or "40", and it also accepts status "40". For example, prevStatus "30", status
            // "30", step "2", subStep "2" gets 待登记机关办理 from getEntState, but here it skips this
            // branch and ends as 0xFFE71F19 in the "30"/"30" branch. Also, status "40" with step
            // "1" gets a text label but no branch here, so it stays white.
            color = 0xFFF98242;
        } else if (TextUtils.isEmpty(prevStatus) && "30".equals(status) && "2".equals(step) && "1".equals(subStep)) {
            // From here on, the conditions match getEntState one for one.
            color = 0xFFF98242;
        } else if (TextUtils.isEmpty(prevStatus) && "14".equals(status) && !"1".equals(step)) {
            color = 0xFFF98242;
        } else if (TextUtils.isEmpty(prevStatus) && "10".equals(status)) {
            color = 0xFFF98242;
        } else if ("30".equals(prevStatus) && "10".equals(status) && "4".equals(subStep)) {
            color = 0xFFE71F19;
        } else if ("30".equals(prevStatus) && "30".equals(status) && "2".equals(step)) {
            // As in getEntState, this branch only receives subStep values that the widened branch
            // above did not take.
            color = 0xFFE71F19;
        } else if ("01".equals(status) && TextUtils.isEmpty(prevStatus)) {
            // Only status "01" with no prevStatus gets the third color, which pairs with
            // state_bg_green.
            color = 0xFF31BF3B;
        } else if (TextUtils.isEmpty(status) && "40".equals(prevStatus)) {
            color = 0xFFE71F19;
        } else if (TextUtils.isEmpty(status) && "30".equals(prevStatus)) {
            color = 0xFFE71F19;
        }
        // Returns the first matched color, or the white default.
        return color;
    }

    /**
     * 此方法作用是根据任务列表返回的不同status背景
     *
     * @param status    返回的状态status值
     * @param prevStatus  返回的上一阶段状态status
     * @param step      返回的status对应的step
     * @param subStep   返回的status和step对应的subStep
     */
    public static int getStateBackground(String status, String prevStatus, String step, String subStep) {
        // -1 marks that no branch matched. It occurs for exactly the inputs that leave
        // getStateColor at its white default, so callers can use the two together.
        int res = -1;
        // The conditions are copied branch for branch from getStateColor. Changing one method
        // without the other would break the pairing of text color and background.
        if ("30".equals(status) && "1".equals(step)) {
            res = R.drawable.state_bg_orange;
        } else if ("14".equals(status) && "1".equals(step)) {
            res = R.drawable.state_bg_red;
        } else if ("30".equals(prevStatus) && "10".equals(status) && "2".equals(step) && "2".equals(subStep)) {
            res = R.drawable.state_bg_red;
        } else if ((TextUtils.isEmpty(prevStatus) || "40".equals(prevStatus)) && ("30".equals(status) || "40".equals(status)) && "2".equals(step)
                && ("2".equals(subStep) || "3".equals(subStep))) {
            // This has the same widened test as in getStateColor: prevStatus empty or "40", and
            // status "30" or "40". For example, prevStatus "40", status "40", step "2", subStep
            // "3" gets state_bg_orange here.
            res = R.drawable.state_bg_orange;
        } else if (TextUtils.isEmpty(prevStatus) && "30".equals(status) && "2".equals(step) && "1".equals(subStep)) {
            res = R.drawable.state_bg_orange;
        } else if (TextUtils.isEmpty(prevStatus) && "14".equals(status) && !"1".equals(step)) {
            res = R.drawable.state_bg_orange;
        } else if (TextUtils.isEmpty(prevStatus) && "10".equals(status)) {
            res = R.drawable.state_bg_orange;
        } else if ("30".equals(prevStatus) && "10".equals(status) && "4".equals(subStep)) {
            // Like the text and color chains, these 30-to-10 and 30-to-30 returns use the red
            // drawable.
            res = R.drawable.state_bg_red;
        } else if ("30".equals(prevStatus) && "30".equals(status) && "2".equals(step)) {
            res = R.drawable.state_bg_red;
        } else if ("01".equals(status) && TextUtils.isEmpty(prevStatus)) {
            // This is the only branch that picks state_bg_green.
            res = R.drawable.state_bg_green;
        } else if (TextUtils.isEmpty(status) && "40".equals(prevStatus)) {
            // An empty status with prevStatus "40" or "30" picks the red drawable.
            res = R.drawable.state_bg_red;
        } else if (TextUtils.isEmpty(status) && "30".equals(prevStatus)) {
            res = R.drawable.state_bg_red;
        }
        // Returns the drawable id of the first matching branch, or -1.
        return res;
    }

    /**
     * Maps a workflow code string to its Chinese label by exact, case-sensitive match. Unknown
     * codes give "", and a null workFlow throws NullPointerException from the String switch.
     */
    public static String getWorkFlow(String workFlow) {
        switch (workFlow) {
            // The prefix of each key tracks the first part of its label: Dom gives 内资, For gives
            // 外资, and Ind gives 个体. Each suffix gives the action, for example SetupEl gives 设立 and
            // ChangeLicEl gives 换照.
            case "DomSetupEl":
                return "内资设立";
            case "DomChangeEl":
                return "内资变更";
            case "DomChangeLicEl":
                return "内资换照";

            case "DomIncrSuppEl":
                return "内资增补照";
            case "DomLogoutEl":
                return "内资注销";
            case "DomMoveOutEl":
                return "内资迁出";
            case "ForSetupEl":
                return "外资设立";
            case "ForChangeEl":
                return "外资变更";
            // The foreign-capital deregistration label is keyed by "ElLogoutEl", not by a
            // For-prefixed key, so an input of "ForLogoutEl" returns "".
            case "ElLogoutEl":
                return "外资注销";

            case "ForIncrSuppEl":
                return "外资增补照";
            case "ForChangeLicEl":
                return "外资换照";
            case "IndSetupEl":
                return "个体设立";
            case "IndChangeEl":
                return "个体变更";

            case "IndChangeLicEl":
                return "个体换照";

            case "IndReplaceEl":
                return "个体增补照";
            // The individual deregistration key uses OffEl, where the other two groups use
            // LogoutEl. Only "IndOffEl" gives 个体注销.
            case "IndOffEl":
                return "个体注销";
            // Any string not listed above, including "", returns the empty label.
            default:
                return "";
        }
    }
}
