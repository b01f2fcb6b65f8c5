/*
 * Name-declaration variant of BaseSetupActivity, supplying only the title (which also keys the
 * business-type lookup) and the ENT_CATE_DOM category.
 */
package com.bribetor.fullelectronic.name;

import com.bribetor.fullelectronic.oneCompany.BaseSetupActivity;
import com.bribetor.fullelectronic.progress.MenuItemBuilder;

/**
 * 自主名称申报
 */
public class DeclareNameActivity extends BaseSetupActivity {

    @Override
    protected String getSetupTitle() {
        return "自主名称";
    }

    @Override
    protected String getEntCate() {
        return MenuItemBuilder.ENT_CATE_DOM;
    }
}
