package com.neusoft.jmssc.app.jmpatient.timepicker;

/**
 * 滚动的监听器
 *<p>onScrollingStarted 开始滚动时调用
 *<p>onScrollingFinished 停止滚动时调用
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
