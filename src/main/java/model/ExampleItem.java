package model;

import java.util.List;

/**
 * A sense row (types 15-18): the definition is the text, the "::"-separated examples the title.
 */
public class ExampleItem extends ListItem {
    private List<String> synonyms;
    private List<String> antonyms;
    /**
     * Set by setPosition; 0 until then.
     */
    private int number;

    public ExampleItem(int type, String examples, String definition) {
        // The order matters: the examples go to the title and the definition to the text.
        super(type, examples, definition);
    }

    public List<String> getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(List<String> synonyms) {
        this.synonyms = synonyms;
    }

    // The lexlinks words of the sense
    public void setRelatedWords(List<String> words) {
        // The related words are stored in the antonyms field and read back through getAntonyms.
        this.antonyms = words;
    }

    public List<String> getAntonyms() {
        return antonyms;
    }

    public void setPosition(int position) {
        this.number = position;
    }

    public int getNumber() {
        return number;
    }
}
