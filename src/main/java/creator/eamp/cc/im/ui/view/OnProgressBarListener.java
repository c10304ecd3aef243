package creator.eamp.cc.im.ui.view;

/**
 * Reports progress against a maximum, both as plain ints.
 */
public interface OnProgressBarListener {
    /**
     * 进度更新
     * @param progress
     * @param max
     */
    void onProgressChange(int progress, int max);
}
