package net.sytavex.clouddisk.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

/**
 * Full endpoint URLs of the class cloud disk, built from VVConfiguration.getHost() like
 * MineApiConstant.
 */
public interface CloudDiskApiConstant {
    String CLASS_LIST = VVConfiguration.getHost() + "/app/classstorage/classlist"; //班级列表
    String CLASS_FILE_LIST = VVConfiguration.getHost() + "/app/classstorage/filelist"; //文件夹与文件列表
    String CREATE_FOLDER = VVConfiguration.getHost() + "/app/classstorage/createfolder"; //新建文件夹
    String GET_VIDEO_PREVIEW_URL = VVConfiguration.getHost() + "/app/classstorage/previewvideo"; //获取播放视频的路径
    String GET_RES_PREVIEW_URL = VVConfiguration.getHost() + "/app/classstorage/previewresource"; //获取资源的预览的路径
}
