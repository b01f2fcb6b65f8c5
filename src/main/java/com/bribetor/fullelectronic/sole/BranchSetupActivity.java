/*
 * Gives BaseSetupActivity the title "分支设立" with the same domestic category as OneCompanyActivity,
 * so only the title differs.
 */
package com.bribetor.fullelectronic.sole;

import com.bribetor.fullelectronic.oneCompany.BaseSetupActivity;
import com.bribetor.fullelectronic.progress.MenuItemBuilder;

/**
 * 分支设立
 */
public class BranchSetupActivity extends BaseSetupActivity {

    @Override
    protected String getSetupTitle() {
        return "分支设立";
    }

    @Override
    protected String getEntCate() {
        return MenuItemBuilder.ENT_CATE_DOM;
    }
}
