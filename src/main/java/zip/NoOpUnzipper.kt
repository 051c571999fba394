/*
 * An Unzipper whose unzip writes nothing and never calls the listener.
 */
package zip

/**
 * 压缩文件解压缩实现.
 *
 * 不执行具体解压流程
 */
class NoOpUnzipper: Unzipper {

    override fun unzip(zipSourcePath: String, unzipFolderPath: String, processor: UnzipProgressListener) {

    }


}
