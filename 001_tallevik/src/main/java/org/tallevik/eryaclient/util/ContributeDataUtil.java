package org.tallevik.eryaclient.util;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class ContributeDataUtil {
    private static File contributeDataFile = new File("contributed.data");
    private static Set<String> contributeDataSet = new HashSet<>();

    static {
        loadFromFile();
    }

    private static void loadFromFile() {
        try {
            if (!contributeDataFile.exists()) {
                contributeDataFile.createNewFile();
            }
            List<String> contributeDataList = FileUtils.readLines(contributeDataFile);
            contributeDataSet = new HashSet<>(contributeDataList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean has(String line) {
        return contributeDataSet.contains(line);
    }

    public static void add(String line) {
        contributeDataSet.add(line);
    }

    public static void save() {
        try {
            FileUtils.writeLines(contributeDataFile, contributeDataSet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
