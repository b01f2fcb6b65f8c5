package com.bribetor.fullelectronic.MaterialUploading.model;

import com.bribetor.fullelectronic.model.BaseModel;

/**
 * 上传材料成功的返回
 */
public class UpLoadingSuccessBean extends BaseModel {
}
