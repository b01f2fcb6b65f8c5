package com.bribetor.fullelectronic.MaterialUploading.recyclerUtils;

/**
 * Callbacks that MyItemTouchHelper drives. MaterialsListSection implements them.
 */
public interface ItemTouchListener {
    /**
     * 侧滑删除
     */
    void onItemDismiss(int position);

    /**
     * 拖拽
     * @param fromPosition 拖拽前的位置
     * @param toPosition 拖拽后的位置
     */
    void onItemMoved(int fromPosition, int toPosition);
    
    /**
     * 清空
     */
    void  romeall();
}
