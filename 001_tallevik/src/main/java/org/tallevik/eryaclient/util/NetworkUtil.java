package org.tallevik.eryaclient.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.tallevik.erya.model.AutoCompleteResult;
import org.tallevik.erya.model.Question4Droid;
import org.tallevik.eryaclient.App;

public class NetworkUtil {
    public static String HOST = "http://203.0.113.10:8080/eryatiku";
    public static String HOST_FOR_SHOW = "http://tiku.example";
    public static String MY_HOME_PAGE = "https://homepage.example";
    public static String QUERY_URL;//题库查询组件
    public static String REGISTER_URL;//注册
    public static String LOGIN_URL;//登录
    public static String CHANGE_PWD_URL;//修改密码
    public static String DONATE_URL;//打赏赞助
    public static String VIP_URL;//开通vip
    public static String QUERY_COUNT_URL;//已查询次数
    public static String AUTO_COMPLETE_URL;//自动做题
    public static String UPLOAD_QUESTION_URL;//上传题目
    public static String UPLOAD_AUTO_COMPLETE_RESULT_URL;//上传自动做题结果
    public static String CHECK_UPDATE_URL;//检查更新
    private static final String GET_HOST_URL = "http://tiku.example/showHost";
    static {
        try {
            HOST = getConn(GET_HOST_URL).timeout(15000).execute().body();
            System.out.println("host: " + HOST);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "连接服务器失败！");
            e.printStackTrace();
            System.exit(0);
        }
        QUERY_URL = HOST + "/query4PcClient";
        REGISTER_URL = HOST + "/register";
        LOGIN_URL = HOST + "/login";
        DONATE_URL = HOST_FOR_SHOW + "/donate.jsp";
        QUERY_COUNT_URL = HOST + "/queryCount";
        VIP_URL = HOST_FOR_SHOW + "/vip.jsp";
        CHANGE_PWD_URL = HOST + "/cgpwd";
        AUTO_COMPLETE_URL = HOST + "/auto";
        UPLOAD_QUESTION_URL = HOST + "/insertReliable";
        UPLOAD_AUTO_COMPLETE_RESULT_URL = HOST + "/uploadResult";
        CHECK_UPDATE_URL = HOST_FOR_SHOW + "/checkUpdate";
    }

    public static String query(String keyWord) throws IOException {
        return getConn(QUERY_URL).data("keyWord", keyWord).execute().body();
    }

    public static String register(String userName, String pwd, String sn) throws IOException {
        return getConn(REGISTER_URL)
                .data("userName", userName)
                .data("sn", sn)
                .data("pwd", EncryptUtil.encryptPwd(pwd))
                .execute().body();
    }

    public static String login(String userName, String pwd) throws IOException {
        return getConn(LOGIN_URL)
                .data("userName", userName)
                .data("pwd", EncryptUtil.encryptPwd(pwd))
                .execute().body();
    }

    public static String queryCount(String userName) throws IOException {
        return getConn(QUERY_COUNT_URL)
                .data("userName", userName)
                .execute().body();
    }

    public static String autoComplete(String doc) throws IOException {
        return getConn(AUTO_COMPLETE_URL).data("doc", doc).execute().body();
    }

    public static String uploadQuestion(List<Question4Droid> questions, String examineId) throws IOException {
        return getConn(UPLOAD_QUESTION_URL)
                .data("examId", examineId)
                .data("question", JSON.toJSONString(questions))
                .execute().body();
    }

    public static void uploadAutoCompleteResult(AutoCompleteResult result) throws IOException {
        String jsonResult = JSON.toJSONString(result);
        getConn(UPLOAD_AUTO_COMPLETE_RESULT_URL).data("result", jsonResult).execute().body();
    }

    public static String checkUpdate() throws IOException {
        return getConn(CHECK_UPDATE_URL)
                .data("version", App.VERSION)
                .execute().body();
    }

    public static String changePwd(String userName, String pwd, String newPwd) throws IOException {
        return getConn(CHANGE_PWD_URL)
                .data("userName", userName)
                .data("pwd", EncryptUtil.encryptPwd(pwd))
                .data("newPwd", EncryptUtil.encryptPwd(newPwd))
                .execute().body();
    }

    private static Connection getConn(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = App.userName;
        String signature = SignatureUtil.getSignature("YOUR_SIGNATURE_TOKEN", timestamp, nonce);
        return Jsoup.connect(url)
                .ignoreContentType(true)
                .timeout(10000)
                .userAgent(App.VERSION)
                .data("signature", signature)
                .data("timestamp", timestamp)
                .data("nonce", nonce)
                .method(Connection.Method.POST);
    }
}
