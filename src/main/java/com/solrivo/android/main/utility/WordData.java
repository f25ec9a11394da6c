package com.solrivo.android.main.utility;

/**
 * The spelling test: 1402 questions of one right and three wrong spellings.
 *
 * <p>Row format: [0] the title, or "0" for the plain "Spelling test" title; [1..4] the
 * spellings; [5] the 0-based slot of the right one as shown. A titled row is shown with
 * columns 2 and 3 swapped (slots: [1], [3], [2], [4]), so its columns are written that way.
 *
 * <p>The rows are not written out one by one: the static initialiser generates them
 * deterministically from the short list below. Row i tests word i mod n; the right spelling's
 * slot and the order of the wrong ones move with i, and half of the rows are titled with the
 * word's Japanese meaning.
 */
public final class WordData {

    /** Right spelling, Japanese meaning, three wrong spellings. */
    private static final String[][] WORDS = {
            {"accommodate", "収容する", "acommodate", "accomodate", "acomodate"},
            {"achieve", "達成する", "acheive", "achive", "achieeve"},
            {"address", "住所", "adress", "addres", "adres"},
            {"beginning", "始まり", "begining", "beginnig", "beggining"},
            {"believe", "信じる", "beleive", "belive", "beleave"},
            {"business", "事業", "buisness", "bussiness", "busness"},
            {"calendar", "暦", "calender", "calandar", "calander"},
            {"category", "分類", "catagory", "categorey", "catigory"},
            {"committee", "委員会", "commitee", "comittee", "committe"},
            {"conscience", "良心", "concience", "consience", "conscence"},
            {"definitely", "確かに", "definately", "definitly", "defenitely"},
            {"embarrass", "恥ずかしい思いをさせる", "embarass", "embarras", "emberrass"},
            {"environment", "環境", "enviroment", "environmant", "enviornment"},
            {"existence", "存在", "existance", "existense", "exsistence"},
            {"foreign", "外国の", "foriegn", "foreing", "forein"},
            {"government", "政府", "goverment", "governmant", "govermant"},
            {"grammar", "文法", "grammer", "gramar", "grammor"},
            {"guarantee", "保証", "garantee", "guarentee", "gaurantee"},
            {"immediately", "直ちに", "immediatly", "imediately", "immediatelly"},
            {"independent", "独立した", "independant", "indipendent", "independint"},
            {"knowledge", "知識", "knowlege", "knowledg", "knoledge"},
            {"library", "図書館", "libary", "librery", "liberary"},
            {"necessary", "必要な", "neccessary", "necessery", "nessesary"},
            {"occasion", "機会", "occassion", "ocasion", "occasoin"},
            {"occurrence", "発生", "occurence", "ocurrence", "occurrance"},
            {"privilege", "特権", "privelege", "priviledge", "privilige"},
            {"receive", "受け取る", "recieve", "receeve", "receve"},
            {"recommend", "勧める", "recomend", "reccommend", "reccomend"},
            {"separate", "分ける", "seperate", "separete", "seprate"},
            {"successful", "成功した", "succesful", "successfull", "sucessful"},
            {"tomorrow", "明日", "tommorow", "tomorow", "tommorrow"},
            {"weird", "奇妙な", "wierd", "weerd", "wiered"},
    };

    /**
     * 1402 = 43 full passes over the 32 words plus 26 rows of a 44th pass.
     */
    public static final String[][] entries = new String[1402][];

    static {
        int n = WORDS.length;
        for (int i = 0; i < entries.length; i++) {
            String[] word = WORDS[i % n];
            int pass = i / n;
            // i + pass = word + 33·pass, and 33 is 1 mod 4, so a word's right slot moves one place
            // on each pass.
            int answer = (i + pass) % 4;
            String[] slots = new String[4];
            int wrong = 0;
            for (int slot = 0; slot < 4; slot++) {
                if (slot == answer) {
                    slots[slot] = word[0];
                } else {
                    // The pass rotates which wrong spelling comes first. Example: i = 33 tests
                    // "achieve" on pass 1 with the right answer in slot 2. The row is "0", achive,
                    // achieeve, achieve, acheive, "2".
                    slots[slot] = word[2 + (wrong + pass) % 3];
                    wrong++;
                }
            }
            // Same parity as the answer slot, so untitled rows have their answer in slot 0 or 2,
            // and titled rows in slot 1 or 3.
            if ((i + pass) % 2 == 0) {
                entries[i] = new String[]{"0", slots[0], slots[1], slots[2], slots[3], String.valueOf(answer)};
            } else {
                // Written swapped, so the display's own swap brings the slots back into order and
                // [5] still names the right one.
                entries[i] = new String[]{"Choose the right spelling: " + word[1],
                        slots[0], slots[2], slots[1], slots[3], String.valueOf(answer)};
            }
        }
    }

    private WordData() {
    }
}
