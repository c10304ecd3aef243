package creator.eamp.cc.im.utils.video.core.assist;

/** 图片加载的线程类型队列 */
public enum QueueProcessingType {

    /**
     * 按照先进先出的原集放入内部的FIFO队列中
     * 这也意味着这些任务将按照处理的顺序开始处理
     */
    FIFO,

    /**
     * Use LIFO processing, queue entity will be pushed to the head of internal LIFO stack.
     * 这也意味着你的行为将被处理顺序与他们后进先出，
     * 例如： 如果你的View被滚动，本例中最后显示的图像是最先加载的
     *
     */
    LIFO
}
