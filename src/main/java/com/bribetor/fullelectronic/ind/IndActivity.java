/*
 * Individual-business variant of BaseSetupActivity, supplying only the title (which also keys the
 * business-type lookup) and the ENT_CATE_IND category.
 */
package com.bribetor.fullelectronic.ind;

import com.bribetor.fullelectronic.oneCompany.BaseSetupActivity;
import com.bribetor.fullelectronic.progress.MenuItemBuilder;

/**
 * 个体设立
 */
public class IndActivity extends BaseSetupActivity {

    @Override
    protected String getSetupTitle() {
        return "个体设立";
    }

    @Override
    protected String getEntCate() {
        return MenuItemBuilder.ENT_CATE_IND;
    }
}
