package settings;

/**
 * The dictionary language chosen in InfoActivity, as its position in idiomadiccionario_spinner
 * (the order of DictionaryLanguages.languageCodes). The preference "idiomadiccionarioposicion"
 * keeps the same value across restarts.
 */
public class DictionarySettings {
    /**
     * Static, so it lasts only as long as the process; the preference restores it.
     */
    public static int dictionaryPosition;
}
