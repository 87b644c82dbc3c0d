package app.ad.download;

public interface DownloadListener2 {
    void onStatusChange(int status);
    /**
     * 下载开始通知
     *
     * @param task 下载任务实例
     */
    void onDownloadStart(DownloadTask task);

    /**
     * 下载进度通知
     *
     * @param task            下载任务实例
     * @param progressPercent 下载进度百分比（0-100）
     */
    void onProgress(DownloadTask task, int progressPercent);

    /**
     * 下载失败通知
     *
     * @param task      下载任务实例
     * @param errorCode 错误码
     */
    void onDownloadFailed(DownloadTask task, int errorCode);

    /**
     * 下载完成通知（文件已保存到本地）
     *
     * @param task     下载任务实例
     * @param filePath 文件本地路径
     */
    void onDownloadFinished(DownloadTask task, String filePath);

    /**
     * 下载暂停时通知
     *
     * @param task 下载任务实例
     */
    void onInstallReady(DownloadTask task);

    void onCancel();

    /**
     * 安装启动通知
     */
    void onInstallStart();
    /**
     * 安装完成通知
     */
    void onInstallSuccess();
}
