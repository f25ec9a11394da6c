package adapter;

import com.solrivo.android.main.utility.Util;

import java.io.File;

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
        // Nothing is loaded without a quiz card or a dictionary.
        if (quiz == null || adapter.dictionary == null) {
            return;
        }
        if (renew) {
            // Without today's question (QuestionCache) a new one is picked and saved
            Util.deleteRecursively(new File(adapter.context.getCacheDir(), "question_cache"));
        }
        // Runs on the background thread; only the result is posted.
        final Question question = Util.getRandomQuestion(adapter.dictionary, adapter.context);
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                // The question is set and the card redrawn together, on the handler's thread.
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
