package adapter;

import com.solrivo.android.main.utility.QuestionCache;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;

import model.Question;
import model.SettingsItem;

/**
 * Loads the question of the MCQ card (type 1004): the question of the day, or with renew a new
 * one that becomes the question of the day.
 */
final class QuizLoadTask implements Runnable {
    final HomeAdapter adapter;
    final boolean renew;

    @Override
    public final void run() {
        final SettingsItem quiz = adapter.getQuizItem();
        if (quiz == null || adapter.dictionary == null) {
            return;
        }
        final Question question;
        if (renew) {
            ArrayList<Question> questions = new ArrayList<>();
            Util.addRandomQuestionsFromDb(adapter.dictionary, 1, questions, 0, null);
            if (questions.isEmpty()) {
                Util.addSpellingQuestions(1, questions);
            }
            question = questions.get(0);
            QuestionCache.save(question, adapter.context);
        } else {
            question = Util.getRandomQuestion(adapter.dictionary, adapter.context);
        }
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                quiz.setQuestion(question);
                adapter.notifyTypeChanged(1004);
            }
        });
    }

    QuizLoadTask(HomeAdapter adapter, boolean renew) {
        this.adapter = adapter;
        this.renew = renew;
    }
}
