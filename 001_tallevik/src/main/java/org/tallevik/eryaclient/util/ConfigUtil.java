package org.tallevik.eryaclient.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class ConfigUtil {
    public static File configFile = new File("option.config");
    public static Map<String, String> properties = new HashMap<>();
    static {
        try {
            configFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将properties以key=value的形式保存到配置文件
     */
    public static void saveProperties() {
        List<String> lines = new ArrayList<>();
        Set<String> keys = properties.keySet();
        for (String key : keys) {
            String value = properties.get(key);
            lines.add(key + "=" + value);
        }
        try {
            FileUtils.writeLines(configFile, "utf-8", lines);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
