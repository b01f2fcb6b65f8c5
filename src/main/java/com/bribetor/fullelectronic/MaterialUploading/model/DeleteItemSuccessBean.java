package com.bribetor.fullelectronic.MaterialUploading.model;

import com.bribetor.fullelectronic.model.BaseModel;

/**
 * 删除文件/调整顺序成功的返回
 */
public class DeleteItemSuccessBean extends BaseModel {
}
