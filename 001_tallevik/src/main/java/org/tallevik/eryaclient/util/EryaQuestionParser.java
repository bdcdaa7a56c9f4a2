package org.tallevik.eryaclient.util;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.tallevik.erya.model.JudgeQuestion;
import org.tallevik.erya.model.SelectItem;
import org.tallevik.erya.model.SelectQuestion;

/**
 * 兴趣课题目的解析器
 */
public class EryaQuestionParser {
    private String category;

    public EryaQuestionParser(String category) {
        this.category = category;
    }

    /**
     * 对选择题题干的解析
     */
    public List<SelectQuestion> getSelectQuestions(Element root) {
        Elements elements = root.select("div[class$=selectQuestion]");
        if (elements.size() == 0) {
            return new ArrayList<>();
        }
        Elements questions = elements.get(0).select("dl");
        List<SelectQuestion> result = new ArrayList<>();
        for (Element question : questions) {
            SelectQuestion selectQuestion = parseSingleSelectQuestion(question);
            if (selectQuestion != null) {
                result.add(selectQuestion);
            }
        }
        return result;
    }

    public List<JudgeQuestion> getJudgeQuestions(Element root) {
        Elements elements = root.select("div[class$=judgeQuestion]");
        if (elements.size() == 0) {
            return new ArrayList<>();
        }
        Elements questions = elements.get(0).select("dl");
        List<JudgeQuestion> result = new ArrayList<>();
        for (Element question : questions) {
            JudgeQuestion judgeQuestion = parseSingleJudgeQuestion(question);
            if (judgeQuestion != null) {
                result.add(judgeQuestion);
            }
        }
        return result;
    }

    private SelectQuestion parseSingleSelectQuestion(Element selectQuestion) {
        SelectQuestion result = new SelectQuestion();
        String rawTitle = selectQuestion.select("dt").get(0).text();
        int start = rawTitle.indexOf("、") + 1;
        int end = rawTitle.indexOf("\u00a0(");
        if (start == 0 || end == -1) {//判断题干是否规整，有些题目不规整
            System.err.println("rawTitle: " + rawTitle);
            return null;
        }
        String title = rawTitle.substring(start, end);
        result.setTitle(title);
        Elements selectOptions = selectQuestion.select("li");
        if (selectOptions.size() != 4 && selectOptions.size() != 5) {
            System.err.println("html解析出现异常。选择题选项li标签的个数应为4(未作答时为5个)个，实为" + selectOptions.size() + "个！");
            for (Element element : selectOptions) {
                System.out.println(element);
            }
            return null;
        }
        for (Element selectOption : selectOptions) {
            String rawOption = selectOption.text();
            String option = rawOption.substring(2);
            if (selectOption.attr("class").endsWith("correct")) {
                result.setAnswer(option);
            }
            result.addOption(new SelectItem("", option));
        }
        //有些题目未作答，获取不到答案。兴趣课的答案在另一个div中
        Elements divCorrectAnswer = selectQuestion.select(".correctAnswer");
        if (divCorrectAnswer.size() != 0) {
            List<SelectItem> options = result.getOptions();
            String text = divCorrectAnswer.text();
            if (text.contains("A")) {
                result.setAnswer(options.get(0).getText());
            } else if (text.contains("B")) {
                result.setAnswer(options.get(1).getText());
            } else if (text.contains("C")) {
                result.setAnswer(options.get(2).getText());
            } else if (text.contains("D")) {
                result.setAnswer(options.get(3).getText());
            }
        }
        return result;
    }

    private JudgeQuestion parseSingleJudgeQuestion(Element judgeQuestion) {
        JudgeQuestion result = new JudgeQuestion();
        String rawTitle = judgeQuestion.select("dt").get(0).text();
        int start = rawTitle.indexOf("、") + 1;
        int end = rawTitle.indexOf("\u00a0(");
        if (start == 0 || end == -1) {//判断题干是否规整，有些题目不规整
            System.err.println("rawTitle: " + rawTitle);
            return null;
        }
        String title = rawTitle.substring(start, end);
        result.setTitle(title);
        Elements eleCheckedLables = judgeQuestion.select("label[class=checked]");
        if (eleCheckedLables.size() != 1) {//题目还未做完
            return null;
        }
        String labelChecked = eleCheckedLables.get(0).text();
        boolean selectTrue = labelChecked.contains("是");//所选答案是否为：正确
        boolean isRight = judgeQuestion.select("b").get(0).attr("class").startsWith("correct");//是否已正确
        if ((selectTrue && isRight) || (!selectTrue && !isRight)) {
            result.setAnswer("是");
        } else {
            result.setAnswer("否");
        }
        return result;
    }
}
