package net.sytavex.setting.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

/**
 * Endpoint URLs of the settings screens, built from VVConfiguration.getHost() when this interface
 * is first initialized.
 */
public interface PEApiConstant {
    String SETTING_USERAVATAR_IMAGES_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/useravatarsignature";//获取上传图片鉴权信息
    String SETTING_EDIT_MYUSERAVATAR = VVConfiguration.getHost() + "/app/user/editmyuseravatar";//更换头像
}
