/*
 * Keeps a process-wide registry of six toolbar tools and makes their ImageView selection states
 * act as a single-choice group. Tools are registered through the setters. setToolSelected then
 * unselects every other registered tool before applying the requested state. When one of the four
 * non-drawing tools is deselected, it re-selects the pen or the eraser according to penMode. As a
 * singleton, the registrations persist until reset() drops them.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left

import android.widget.ImageView

import com.allalix.fudaoagora.corev4.newui.tool.BaseTool

object ToolSelectionHelper {
    
    private var penTool: PenTool? = null
    private var eraserTool: EraserTool? = null
    private var praiseTool: PraiseTool? = null
    private var rotateTool: RotateImageAndDockScreenTool? = null
    private var imageSelectTool: ImageSelectTool? = null
    private var shapeTool: ShapeTool? = null
    
    // 记录当前笔工具类型（用于其他工具被取消选中时恢复）
    private var penMode: Boolean = true // true=画笔模式, false=橡皮擦模式
    
    fun setPenTool(tool: PenTool?) {
        this.penTool = tool
    }
    
    fun setEraserTool(tool: EraserTool?) {
        this.eraserTool = tool
    }
    
    fun setPraiseTool(tool: PraiseTool?) {
        this.praiseTool = tool
    }
    
    fun setRotateTool(tool: RotateImageAndDockScreenTool?) {
        this.rotateTool = tool
    }
    
    fun setImageSelectTool(tool: ImageSelectTool?) {
        this.imageSelectTool = tool
    }
    
    fun setShapeTool(tool: ShapeTool?) {
        this.shapeTool = tool
    }
    
    /**
     * 设置工具选中状态，确保所有工具中最多只有一个被选中
     */
    fun setToolSelected(tool: BaseTool, selected: Boolean) {
        // 先取消所有其他工具的选中
        clearOtherSelections(tool)
        
        // 设置当前工具状态
        tool.j()?.let {
            // If the result of j() is null or is not an ImageView, the call does nothing visible.
            if (it is ImageView) {
                it.isSelected = selected
            }
        }
        
        // 如果选择了画笔或橡皮擦，更新 penMode
        if (selected) {
            // Example: after selecting EraserTool, penMode is false. Deselecting ShapeTool later
            // re-selects the eraser, not the pen.
            when (tool) {
                is PenTool -> penMode = true
                is EraserTool -> penMode = false
            }
        } else {
            // 当其他工具被取消选中时，恢复到画笔或橡皮擦
            if (tool !is PenTool && tool !is EraserTool) {
                // Clearing runs before this even on a deselect. Deselecting one of these four
                // therefore first unselects the pen and eraser, and this branch then re-selects
                // exactly one of them.
                when (tool) {
                    is PraiseTool, is RotateImageAndDockScreenTool, 
                    is ImageSelectTool, is ShapeTool -> {
                        // 这些工具被取消选中时，恢复到画笔或橡皮擦
                        if (penMode) {
                            penTool?.j()?.let {
                                if (it is ImageView) it.isSelected = true
                            }
                        } else {
                            eraserTool?.j()?.let {
                                if (it is ImageView) it.isSelected = true
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 取消所有其他工具的选中状态
     */
    private fun clearOtherSelections(currentTool: BaseTool) {
        // 只处理已知的工具类型
        if (currentTool !is PenTool && currentTool !is EraserTool && currentTool !is PraiseTool &&
            currentTool !is RotateImageAndDockScreenTool && currentTool !is ImageSelectTool &&
            currentTool !is ShapeTool
        ) {
            // Other BaseTool subtypes skip clearing entirely, so registered tools keep their
            // selection while the caller's own state is still applied.
            return
        }
        
        // 清除画笔的选中状态（如果当前不是画笔）
        if (currentTool !is PenTool) {
            penTool?.j()?.let {
                if (it is ImageView) it.isSelected = false
            }
        }
        
        // 清除橡皮擦的选中状态（如果当前不是橡皮擦）
        if (currentTool !is EraserTool) {
            eraserTool?.j()?.let {
                if (it is ImageView) it.isSelected = false
            }
        }
        
        // 清除其他工具的选中状态
        if (currentTool !is PraiseTool) {
            praiseTool?.j()?.let {
                if (it is ImageView) it.isSelected = false
            }
        }
        
        if (currentTool !is RotateImageAndDockScreenTool) {
            rotateTool?.j()?.let {
                if (it is ImageView) it.isSelected = false
            }
        }
        
        if (currentTool !is ImageSelectTool) {
            imageSelectTool?.j()?.let {
                if (it is ImageView) it.isSelected = false
            }
        }
        
        if (currentTool !is ShapeTool) {
            shapeTool?.j()?.let {
                if (it is ImageView) it.isSelected = false
            }
        }
    }
    
    /**
     * 清空已登记的工具并恢复为画笔模式
     */
    fun reset() {
        // Current ImageView states are not touched here. Later calls affect no registered view
        // until the tools are set again.
        penMode = true
        penTool = null
        eraserTool = null
        praiseTool = null
        rotateTool = null
        imageSelectTool = null
        shapeTool = null
    }
}
