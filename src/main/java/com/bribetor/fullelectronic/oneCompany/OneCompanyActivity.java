/*
 * Supplies the setup screen's title "内资设立" and the domestic enterprise category to
 * BaseSetupActivity, which drives the screen.
 */
package com.bribetor.fullelectronic.oneCompany;

import com.bribetor.fullelectronic.progress.MenuItemBuilder;

/**
 * 内资设立
 */
public class OneCompanyActivity extends BaseSetupActivity {

    @Override
    protected String getSetupTitle() {
        return "内资设立";
    }

    @Override
    protected String getEntCate() {
        return MenuItemBuilder.ENT_CATE_DOM;
    }
}
