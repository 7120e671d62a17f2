package com.tool.newfile5.common;

import com.kathline.library.common.ZFileTypeManage;
import com.tool.newfile5.filetype.FileTypeListener;
import com.viterbi.common.base.VTBApplication;

/**
 * The application. It holds the texts the settings page hands to the privacy and terms screens,
 * and sets the app's own file types (txt, xml and json as text) in the file library.
 */
public class App extends VTBApplication {

    /**
     * The store the app is published through.
     */
    public static String channelType = "official";
    /**
     * The app's privacy policy.
     */
    public static String appPrivacy = "gard助手隐私政策：本应用只在本机读取和处理您选择的文件，不收集个人信息，也不把文件上传到任何服务器。"
            + "传输功能只在您确认后，把选择的文件发送到您连接的另一台手机。";
    /**
     * The app's terms of use.
     */
    public static String appTerms = "gard助手用户协议：本应用提供文件浏览、压缩解压、PDF转换和手机间传输。"
            + "请只处理和传输您有权使用的文件。";

    @Override
    public void onCreate() {
        super.onCreate();
        ZFileTypeManage.getTypeManager().setFileTypeListener(new FileTypeListener());
    }
}
