/*
 * Walks a directory tree recursively and reports matches in .txt and .srt files back to its
 * SearchFrame as labels. Each file is read as GBK text with "N: " line marks, which are stripped
 * again before matching. A file counts only if its whole text contains every keyword. For such a
 * file the frame gets a name label, one label per line and keyword hit, and a blank spacer.
 */
package org.tallevik.erya.zmsearch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SearchMethod {
	public SearchFrame frame;
	public SearchMethod(SearchFrame frame) {
		this.frame = frame;
	}

	/**
	 * Decodes the file as GBK and builds one "N: text\n" entry per line, numbered from 1; a
	 * missing path or a read error yields "".
	 */
	public String readTxtFile(String filePath){
		try {
			String encoding = "gbk";
			File file=new File(filePath);
			if(file.isFile() && file.exists()){
				InputStreamReader read = new  InputStreamReader(new FileInputStream(file),encoding);
				BufferedReader bufferedReader = new  BufferedReader(read);
				String lineTxt = null;
				StringBuffer sb = new StringBuffer();
				int lineNumber = 0;
				while((lineTxt = bufferedReader.readLine()) != null){
					lineNumber++;
					sb.append(lineNumber+": ").append(lineTxt).append("\n");
				}
				read.close();
				return sb.toString();
			}else{
				System.out.println("找不到指定的文件");
			}
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Keywords are ANDed over the whole text, not per line; an empty keyword array matches.
	 */
	boolean include(String txt, String[] keyWords){		
		for (int i = 0; i < keyWords.length; i++) {
			if(txt.indexOf(keyWords[i])==-1)
				return false;
		}
		return true;
	}

	/**
	 * A line holding two keywords yields two labels; numbers are 1-based, matching readTxtFile's
	 * numbering because both break lines on "\n".
	 */
	public void showLineNumber(String txt, String[] keyWords, String filePath){
		String[] lines = txt.split("\n");
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < keyWords.length; j++) {
				if(lines[i].indexOf(keyWords[j])!=-1){
					String content="line "+(i+1)+": "+keyWords[j];
					frame.addLable(content, filePath, i+1);
					System.out.println("line "+(i+1)+": "+keyWords[j]);
				}
			}
		}
	}

	public void showMatchResult(String path, String[] keyWords) {
		File directory = new File(path);
		String[] subs = directory.list();
		// list() returns null when the path is not a readable directory.
		if (subs == null) {
			return;
		}
		for (String sub: subs) {
			String newPath=path+"/"+sub;
			File file = new File(newPath);
			if (file.isDirectory()){
				showMatchResult(newPath, keyWords);
			}else if (file.isFile() && isTextFile(newPath)){
				String txt = readTxtFile(newPath).replaceAll("(?m)^\\d+: ", ""); // search the lines without their "N: " marks
				if(include(txt, keyWords)){					
					frame.addLable(sub);
					showLineNumber(txt, keyWords, newPath);
					frame.addLable(" ");	
				}
			}
		}
	}
	
	/**
	 * Suffix check is case-sensitive, so "a.TXT" is skipped.
	 */
	static boolean isTextFile(String fileName){
		if(fileName.endsWith(".txt") || fileName.endsWith(".srt")){
			return true;
		}else{
			return false;
		}
	}
}
