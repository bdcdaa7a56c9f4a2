/*
 * Recursively walks a folder tree, reads each regular file as GBK text and, when the file holds
 * every keyword, sends its name, one entry per keyword hit on each line, then a blank spacer to
 * the shared frame.
 */
package org.tallevik.eryaclient.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SearchMethod {
	public SearchFrame2 frame;
	
	public SearchMethod(SearchFrame2 frame) {
		this.frame = frame;
	}
	
	/**
	 * Returns the file's lines, each prefixed "N: " with N counting from 1, or an empty string
	 * when the path is not a regular file or reading fails.
	 */
	public String readTxtFile(String filePath) {
		try {
			String encoding = "gbk";
			File file = new File(filePath);
			if (file.isFile() && file.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				StringBuffer sb = new StringBuffer();
				int lineNumber = 0;
				while ((lineTxt = bufferedReader.readLine()) != null) {
					lineNumber += 1;
					sb.append(lineNumber + ": ").append(lineTxt).append("\n");
				}
				read.close();
				return sb.toString();
			}
			else {
				System.out.println("找不到指定的文件");
			}
		}
		catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return "";
	}
	
	// 判断一段文本是否包含所有关键词
	boolean include(String txt, String[] keyWords) {
		// A keyword missing anywhere in the whole text fails the check; an empty keyword array
		// passes.
		for (int i = 0; i < keyWords.length; i++) {
			if (txt.indexOf(keyWords[i]) == -1) {
				return false;
			}
		}
		return true;
	}
	
	// 显示搜索到的文字的行号
	public void showLineNumber(String txt, String[] keyWords, String filePath) {
		String[] lines = txt.split("\n"); // split的序号加1即为行号
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < keyWords.length; j++) {
				if (lines[i].indexOf(keyWords[j]) != -1) {
					String content = "line " + (i + 1) + ": " + keyWords[j];
					frame.addLable(content, filePath, i + 1);
					System.out.println("line " + (i + 1) + ": " + keyWords[j]); // 测试语句
				}
			}
		}
	}
	
	// 搜索主方法，参数：开始搜索文件夹的路径，关键词数组
	public void showMatchResult(String path, String[] keyWords) {
		File directory = new File(path);
		String subs[] = directory.list();// 获取下一级文件的名字
		// list() gives null when the path is not a directory or cannot be listed.
		if (subs == null) {
			return;
		}
		for (String sub : subs) {
			String newPath = path + "/" + sub;
			File file = new File(newPath);
			if (file.isDirectory()) {
				showMatchResult(newPath, keyWords);// 递归调用
			}
			else if (file.isFile()) {
				String txt = readTxtFile(newPath).replaceAll("(?m)^\\d+: ", ""); // search the lines without their "N: " marks
				if (include(txt, keyWords)) {
					frame.addLable(sub);
					showLineNumber(txt, keyWords, newPath);
					frame.addLable(" ");
				}
			}
		}
	}
	
}
