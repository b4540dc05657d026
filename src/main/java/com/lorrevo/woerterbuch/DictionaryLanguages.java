package com.lorrevo.woerterbuch;

/**
 * The dictionary languages, indexed by the saved dictionary position ("idiomadiccionarioposicion",
 * the order of idiomadiccionario_spinner, of InfoActivity's checkboxes and of the entry fields
 * 4 to 13).
 */
public class DictionaryLanguages {
    /**
     * Same order as the generator's FIELD_LANGUAGES and the entry fields 4 to 13, and every array
     * here is indexed alike, so a language needs a place in each. The streams in FILE_17.006
     * follow the generator's LANGUAGES, a different order.
     */
    public static final String[] languageCodes = {"en", "es", "fr", "pt", "ru", "ar", "it", "tr", "el", "fa"};

    /** Search hints of the German-to-foreign list. */
    public static final String[] fromGermanDirectionLabels = {
            "Deutsch \u2192 English", "Deutsch \u2192 Español", "Deutsch \u2192 Français", "Deutsch \u2192 Português",
            "Deutsch \u2192 Русский", "Deutsch \u2192 العربية", "Deutsch \u2192 Italiano", "Deutsch \u2192 Türkçe",
            "Deutsch \u2192 Ελληνικά", "Deutsch \u2192 فارسی"};

    /** Search hints of the reverse (foreign-to-German) search. */
    public static final String[] toGermanDirectionLabels = {
            "English \u2192 Deutsch", "Español \u2192 Deutsch", "Français \u2192 Deutsch", "Português \u2192 Deutsch",
            "Русский \u2192 Deutsch", "العربية \u2192 Deutsch", "Italiano \u2192 Deutsch", "Türkçe \u2192 Deutsch",
            "Ελληνικά \u2192 Deutsch", "فارسی \u2192 Deutsch"};

    /** The language button in German-to-foreign mode. */
    public static final int[] targetLanguageFlags = {
            R.drawable.de_en, R.drawable.de_es, R.drawable.de_fr, R.drawable.de_pt, R.drawable.de_ru,
            R.drawable.de_ar, R.drawable.de_it, R.drawable.de_tr, R.drawable.de_el, R.drawable.de_fa};

    /** The language button in foreign-to-German mode. */
    public static final int[] sourceLanguageFlags = {
            R.drawable.en_de, R.drawable.es_de, R.drawable.fr_de, R.drawable.pt_de, R.drawable.ru_de,
            R.drawable.ar_de, R.drawable.it_de, R.drawable.tr_de, R.drawable.el_de, R.drawable.fa_de};
}
