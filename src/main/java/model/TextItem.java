package model;

/**
 * A dictionary entry (type 4) or a home row. An entry's meaning is its title, which the meaning
 * row shows; its subtitle, apart from the title, lists the English words of a Japanese lookup.
 */
public class TextItem extends ListItem {
    private String word;
    private int wordId;
    private String encodedTranslations;
    private String pronunciation;
    private String query;
    private String headword;
    private String matchInfo;
    private String suggestions;
    /**
     * False until setFavorite is called.
     */
    private boolean favorite;
    private String selection;
    private String otherMeaning;
    /**
     * A field of its own that overrides ListItem's, so an entry's subtitle does not overwrite its
     * title, which holds the meaning.
     */
    private String subtitle;

    public TextItem() {
        // A type 4 entry with no text; the other fields are filled through the setters.
        super(4, null);
    }

    public TextItem(int type, String title, String text) {
        super(type, title, text);
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    /**
     * The meaning and the title are one value, so setMeaning and setTitle replace each other.
     */
    public String getMeaning() {
        return getTitle();
    }

    public void setMeaning(String meaning) {
        setTitle(meaning);
    }

    /**
     * Stores the value read back by getEncodedTranslations. The pronunciation has its own setter.
     */
    public void setPhonetic(String encodedTranslations) {
        this.encodedTranslations = encodedTranslations;
    }

    // The masked meaning groups of the words.mping column
    public String getEncodedTranslations() {
        return encodedTranslations;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    /**
     * Read back through getKey.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    // The search text the entry was found for
    public String getKey() {
        return query;
    }

    /**
     * When set, getLanguage returns it in place of the word.
     */
    public void setHeadword(String headword) {
        this.headword = headword;
    }

    // The English headword that labels the entry's groups
    public String getLanguage() {
        // Falls back to the word when no headword was set.
        return headword != null ? headword : word;
    }

    /**
     * Returns the same value as getWord.
     */
    public String getMatchWord() {
        return word;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getOtherMeaning() {
        return otherMeaning;
    }

    public void setOtherMeaning(String otherMeaning) {
        this.otherMeaning = otherMeaning;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
