/*
 * DictionaryGenerator looks up each label by name with its code method and writes the code string
 * stored just before it, so a label changed here must also change in the generator, or the build
 * stops. In every table the code sits at the even index and its label at the following odd one.
 * The three lesson arrays each hold one text per lesson in the same order, nouns, adjectives and
 * verbs, so each must keep three elements. Generated entries of other classes carry lesson 0,
 * which matches none of these elements.
 */
package com.lorrevo.woerterbuch;

/**
 * Labels and grammar lessons that VerbViewActivity puts into its pages. The label tables hold
 * code/label pairs; the codes are those of the dictionary data (fields 1, 3 and 23 of an entry).
 * The lessons are indexed by lesson number - 1 (field 2): 1 nouns, 2 adjectives, 3 verbs.
 */
public class DictionaryData {

    /** In buildVerbHtml's order: 0-2 non-personal forms, 3-8 indicative, 9-14 subjunctive, 15 imperative. */
    public static final String[] verbTenseNames = {
            "Infinitiv", "Partizip I", "Partizip II",
            "Präsens", "Perfekt", "Präteritum", "Plusquamperfekt", "Futur I", "Futur II",
            "Konjunktiv I", "Konjunktiv II", "Konjunktiv I Perfekt", "Konjunktiv II Plusquamperfekt",
            "Konjunktiv I Futur I", "Konjunktiv I Futur II",
            "Imperativ"};

    /** Word classes; 11 to 14 label the link entries and stand before the linked word. */
    public static final String[] wordClassLabels = {
            "1", "Wendung",
            "2", "Substantiv",
            "3", "Adjektiv",
            "4", "Adverb",
            "5", "Pronomen",
            "6", "Verb",
            "7", "Präposition",
            "8", "Konjunktion",
            "9", "Interjektion",
            "10", "Zahlwort",
            "11", "Plural von ",
            "12", "Femininum von ",
            "13", "Variante von ",
            "14", "Siehe auch "};

    /**
     * Field 23: the generator maps the tags m, f, n and pl to these four labels in this order, so
     * Maskulinum is "1" and nur Plural is "4".
     */
    public static final String[] genderLabels = {
            "1", "Maskulinum",
            "2", "Femininum",
            "3", "Neutrum",
            "4", "nur Plural"};

    /**
     * Field 3: every value of the generator's USAGE_LABELS must occur here; e.g. "ugs." leads to
     * umgangssprachlich and code "1". Two abbreviations mapping to the same label would share a
     * code.
     */
    public static final String[] usageLabels = {
            "1", "umgangssprachlich",
            "2", "gehoben",
            "3", "veraltet",
            "4", "österreichisch",
            "5", "schweizerisch",
            "6", "bundesdeutsch",
            "7", "abwertend",
            "8", "übertragen",
            "9", "bayerisch",
            "10", "norddeutsch"};

    /**
     * Spanish texts, with index 0 for nouns, 1 for adjectives and 2 for verbs; they are HTML
     * fragments using only h3, p and b tags.
     */
    public static final String[] spanishLessons = {
            "<h3>Sustantivos</h3><p>Todo sustantivo alemán se escribe con mayúscula y tiene un género: "
                    + "masculino (<b>der</b> Tisch), femenino (<b>die</b> Lampe) o neutro (<b>das</b> Haus).</p>"
                    + "<p>El plural siempre lleva <b>die</b> y se forma con -e, -er, -n, -en, -s o sin terminación, "
                    + "a menudo con Umlaut: das Haus, die Häuser.</p>",
            "<h3>Adjetivos</h3><p>El comparativo se forma con <b>-er</b> y el superlativo con <b>am ...-sten</b>: "
                    + "schön, schöner, am schönsten. Muchos adjetivos cortos toman Umlaut: alt, älter, am ältesten.</p>",
            "<h3>Verbos</h3><p>Los tiempos compuestos se forman con <b>haben</b> o <b>sein</b> y el participio II: "
                    + "ich habe gemacht, ich bin gegangen. Los verbos de movimiento y de cambio de estado usan sein.</p>"
                    + "<p>El futuro usa <b>werden</b> con el infinitivo: ich werde gehen. Los verbos reflexivos "
                    + "llevan el pronombre: ich freue mich.</p>"};

    /**
     * English texts, in the same order and with the same examples as the Spanish ones, so a lesson
     * index picks the same topic in every language.
     */
    public static final String[] englishLessons = {
            "<h3>Nouns</h3><p>Every German noun is written with a capital letter and has a gender: "
                    + "masculine (<b>der</b> Tisch), feminine (<b>die</b> Lampe) or neuter (<b>das</b> Haus).</p>"
                    + "<p>The plural always takes <b>die</b> and ends in -e, -er, -n, -en, -s or nothing, "
                    + "often with an umlaut: das Haus, die Häuser.</p>",
            "<h3>Adjectives</h3><p>The comparative adds <b>-er</b>, the superlative is <b>am ...-sten</b>: "
                    + "schön, schöner, am schönsten. Many short adjectives take an umlaut: alt, älter, am ältesten.</p>",
            "<h3>Verbs</h3><p>The compound tenses are made with <b>haben</b> or <b>sein</b> and the past participle: "
                    + "ich habe gemacht, ich bin gegangen. Verbs of motion and of change of state take sein.</p>"
                    + "<p>The future uses <b>werden</b> with the infinitive: ich werde gehen. Reflexive verbs "
                    + "carry their pronoun: ich freue mich.</p>"};

    /**
     * German texts, in the same order; the example words Tisch, Lampe, Haus, schön and alt are
     * identical in all three arrays.
     */
    public static final String[] germanLessons = {
            "<h3>Substantive</h3><p>Jedes Substantiv wird großgeschrieben und hat ein Genus: "
                    + "maskulin (<b>der</b> Tisch), feminin (<b>die</b> Lampe) oder neutral (<b>das</b> Haus).</p>"
                    + "<p>Der Plural hat immer <b>die</b> und endet auf -e, -er, -n, -en, -s oder ohne Endung, "
                    + "oft mit Umlaut: das Haus, die Häuser.</p>",
            "<h3>Adjektive</h3><p>Der Komparativ endet auf <b>-er</b>, der Superlativ lautet <b>am ...-sten</b>: "
                    + "schön, schöner, am schönsten. Viele kurze Adjektive bekommen einen Umlaut: alt, älter, am ältesten.</p>",
            "<h3>Verben</h3><p>Die zusammengesetzten Zeiten bildet man mit <b>haben</b> oder <b>sein</b> und dem Partizip II: "
                    + "ich habe gemacht, ich bin gegangen. Verben der Bewegung und der Zustandsänderung nehmen sein.</p>"
                    + "<p>Das Futur bildet man mit <b>werden</b> und dem Infinitiv: ich werde gehen. Reflexive Verben "
                    + "haben ihr Pronomen: ich freue mich.</p>"};
}
