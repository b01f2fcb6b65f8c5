package com.bribetor.fullelectronic.MaterialUploading.model;

import com.bribetor.fullelectronic.model.BaseModel;

/**
 * 修改文件名成功的返回
 */
public class ChangeNameSuccessBean extends BaseModel {
}
