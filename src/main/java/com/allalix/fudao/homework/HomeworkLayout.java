/*
 * Re-exports layout ids from the R of com.allalix.fudao.homework as static int fields named
 * exactly like the layouts, so callers can inflate these layouts through this class. Each field
 * only holds the id; inflating it still needs a LayoutInflater or setContentView.
 */
package com.allalix.fudao.homework;

/**
 * Layouts of the practice pages that the homework module holds.
 */
public final class HomeworkLayout {
    public static final int activity_explanation = R.layout.activity_explanation;
    public static final int activity_intelligent_practice_do = R.layout.activity_intelligent_practice_do;
    public static final int activity_m_entrance_smart_layout = R.layout.activity_m_entrance_smart_layout;
    public static final int activity_paper_introduce = R.layout.activity_paper_introduce;
    public static final int activity_paper_practice_do = R.layout.activity_paper_practice_do;
    public static final int fragment_choice_ques_prac_layout = R.layout.fragment_choice_ques_prac_layout;
    /**
     * Field names follow the layout file names as spelled, such as
     * fragment_error_problem_analay_detail. Renaming a layout file breaks its line here and every
     * caller of that field.
     */
    public static final int fragment_error_problem_analay_detail = R.layout.fragment_error_problem_analay_detail;
    public static final int fragment_error_problem_show_choice = R.layout.fragment_error_problem_show_choice;
    public static final int fragment_explanation = R.layout.fragment_explanation;
    public static final int fragment_m_entrance_smart_layout = R.layout.fragment_m_entrance_smart_layout;
    public static final int fragment_practice_objective = R.layout.fragment_practice_objective;
    public static final int item_paper_introduce = R.layout.item_paper_introduce;
    public static final int item_paper_knowledge = R.layout.item_paper_knowledge;
    public static final int layout_practice_result_right = R.layout.layout_practice_result_right;
    public static final int layout_practice_result_wrong = R.layout.layout_practice_result_wrong;
    public static final int loading_layout = R.layout.loading_layout;
}
