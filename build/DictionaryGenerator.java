/*
 * Works in one pass over static state. main reads the German-English lines into Lemma objects
 * keyed by their first single word, then attaches full verb entries, then picks exactly WORDS
 * headwords from those lemmas and the German word list, block by letter block. That choice fixes
 * wordLemma, position and each lemma's slot, and the three writers read all of them, so they must
 * run after chooseHeadwords and in main's order. Definitions are packed into gzip blocks of 100
 * entries and retried with fewer examples until they fit. Translations come from the English
 * column and the dictd lookups, capped in length to fit fixed byte ranges.
 */
import com.lorrevo.woerterbuch.DictionaryData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Builds the dictionary assets FILE_17.001 to FILE_17.006 that MainActivity reads, from the
 * dictionaries Debian serves: trans-de-en, wngerman and FreeDict (dictd). The counts, offsets and
 * buffer sizes are those fixed in MainActivity; the build fails rather than write data that the
 * app would misread.
 * Usage: java -cp target/classes DictionaryGenerator.java SHARE_DIR VERBS_DIR OUT_DIR
 */
public class DictionaryGenerator {
    /**
     * BLOCK_SIZES add up to exactly WORDS (15423 + 19539 + ... + 8250 = 244375), and
     * writeDefinitions walks words up to WORDS, so the two must change together; SLOTS is the
     * number of definition entries that 788 blocks of 100 can hold.
     */
    static final int WORDS = 244375, BLOCKS = 788, SLOTS = BLOCKS * 100;
    /**
     * WORDS_MAX and TRANSLATION_MAX limit the uncompressed NUL-ended string streams, BLOCK_MAX
     * limits one uncompressed definition block including its 400-byte offset table, and
     * DEFINITIONS_MAX limits the sum of all compressed definition blocks.
     */
    static final int WORDS_MAX = 3030000, BLOCK_MAX = 250000, DEFINITIONS_MAX = 8885962, TRANSLATION_MAX = 1921524;
    static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    /** The letter blocks of MainActivity's jump table. */
    static final int[] BLOCK_SIZES = {15423, 19539, 933, 10244, 13417, 11954, 12668, 15083, 2568, 1032, 15115, 8650,
            7829, 4648, 1574, 8935, 835, 10169, 33375, 8107, 9056, 14867, 10011, 51, 42, 8250};
    /** Stream offsets in FILE_17.006, in the order of LANGUAGES; the file ends at 3565396. */
    static final String[] LANGUAGES = {"es", "en", "fr", "pt", "ru", "ar", "it", "tr", "el", "fa"};
    /**
     * Stream i occupies the bytes from OFFSETS[i] up to OFFSETS[i + 1]; its gzip output must fit
     * that room, and any bytes left over stay zero.
     */
    static final int[] OFFSETS = {0, 493570, 1013921, 1366811, 1607352, 2051726, 2519962, 2824043, 3091237, 3404025, 3565396};
    /** Entry fields 4 to 13. */
    static final String[] FIELD_LANGUAGES = {"en", "es", "fr", "pt", "ru", "ar", "it", "tr", "el", "fa"};
    /**
     * These languages are looked up by the German headword; "ar" is looked up through the English
     * translation and "fa" stays empty, as translations shows.
     */
    static final Map<String, String> FREEDICT = Map.of("es", "deu-spa", "fr", "deu-fra", "pt", "deu-por",
            "ru", "deu-rus", "it", "deu-ita", "tr", "deu-tur", "el", "deu-ell");
    /**
     * The endings are tried in this order and the first one whose stem is already a headword wins,
     * so "ern" is tested before "en" and "n"; e.g. Tischen ends in none of "ern", "er", "es", so
     * "en" yields the stem Tisch.
     */
    static final String[] STEM_ENDINGS = {"ern", "en", "er", "es", "em", "e", "n", "s"};
    /**
     * Matches brace, bracket, parenthesis and angle-bracket groups, which stripNotes removes.
     */
    static final Pattern NOTES = Pattern.compile("\\{[^}]*\\}|\\[[^\\]]*\\]|\\([^)]*\\)|<[^>]*>");
    /**
     * A whole match means the string is letters only, with no spaces, hyphens, digits or
     * apostrophes.
     */
    static final Pattern WORD = Pattern.compile("\\p{L}+");
    /**
     * Group 1 is the text inside the first brace pair, e.g. "vt; vi" from "{vt; vi}".
     */
    static final Pattern TAG = Pattern.compile("\\{([^}]*)\\}");

    /**
     * Maps a sub-entry's tag to a label that must appear in DictionaryData.wordClassLabels, or
     * code throws; tags not listed here become "Wendung".
     */
    static final Map<String, String> CLASS_LABELS = new HashMap<>();
    /**
     * Insertion order matters: entry takes the first abbreviation in this order that occurs in
     * brackets, so a line with both [ugs.] and [pej.] gets "umgangssprachlich".
     */
    static final Map<String, String> USAGE_LABELS = new LinkedHashMap<>();
    static {
        // All four gender tags make a noun; entry reads the same tag again for field 23.
        for (String t : new String[]{"m", "f", "n", "pl"}) CLASS_LABELS.put(t, "Substantiv");
        CLASS_LABELS.put("adj", "Adjektiv");
        for (String t : new String[]{"v", "vt", "vi", "vr"}) CLASS_LABELS.put(t, "Verb");
        CLASS_LABELS.put("adv", "Adverb");
        CLASS_LABELS.put("pron", "Pronomen");
        CLASS_LABELS.put("ppron", "Pronomen");
        CLASS_LABELS.put("prp", "Präposition");
        CLASS_LABELS.put("conj", "Konjunktion");
        CLASS_LABELS.put("interj", "Interjektion");
        CLASS_LABELS.put("num", "Zahlwort");
        String[][] usage = {{"ugs.", "umgangssprachlich"}, {"geh.", "gehoben"}, {"veraltet", "veraltet"},
                {"Ös.", "österreichisch"}, {"Schw.", "schweizerisch"}, {"Dt.", "bundesdeutsch"}, {"pej.", "abwertend"},
                {"übtr.", "übertragen"}, {"Bayr.", "bayerisch"}, {"Norddt.", "norddeutsch"}};
        for (String[] u : usage) USAGE_LABELS.put(u[0], u[1]);
    }

    /** One trans-de-en line: German and English sub-entries, in step. */
    record Line(String[] de, String[] en) {}

    /**
     * A German word together with the trans-de-en lines whose first single-word variant it is;
     * words holds that word first, then the other single-word variants of those lines, with no
     * duplicates.
     */
    static class Lemma {
        final String word;
        final List<Line> lines = new ArrayList<>();
        final List<String> words = new ArrayList<>();
        /**
         * Index of the lemma's definition entry; it stays -1 unless one of the lemma's words is
         * picked as a headword, and such lemmas are left out of the definitions.
         */
        int slot = -1;
        /**
         * The raw verbs.txt line, which replaces the definition built from the first line.
         */
        String verbEntry;
        Lemma(String word) { this.word = word; }
    }

    static Path share, out;
    /**
     * Keyed by lemma word, in the order the lemmas were first met.
     */
    static final Map<String, Lemma> lemmas = new LinkedHashMap<>();
    /** Headword -> English of the sub-entry it stands in, for the headwords taken from trans-de-en. */
    static final Map<String, String> wordEnglish = new HashMap<>();
    /**
     * Maps each headword to the lemma whose entry it opens; take fills it while choosing, and the
     * stem matches are added after sorting. Headwords missing here share the empty entry.
     */
    static final Map<String, Lemma> wordLemma = new HashMap<>();
    /**
     * Maps each headword to its index in words, which link writes into the markup.
     */
    static final Map<String, Integer> position = new HashMap<>();
    /**
     * The final sorted headwords, WORDS of them once chooseHeadwords succeeds.
     */
    static String[] words;

    public static void main(String[] args) throws Exception {
        share = Paths.get(args[0]);
        out = Paths.get(args[2]);
        Files.createDirectories(out);
        // readTrans must run first so that readVerbs attaches each verb entry to the lemma that
        // already holds its lines.
        readTrans();
        readVerbs(Paths.get(args[1], "verbs.txt"));
        List<String> german = new ArrayList<>();
        for (String w : Files.readAllLines(share.resolve("dict/ngerman"), StandardCharsets.UTF_8)) {
            // A word can only be a headword if its first letter maps to a block and it consists of
            // letters alone.
            if (letter(w) >= 0 && WORD.matcher(w).matches()) german.add(w);
        }
        chooseHeadwords(german);
        writeWords();
        writeDefinitions();
        writeTranslations();
    }

    /**
     * Returns block index 0 to 25 for the first letter, lower-cased and with ä, ö, ü folded onto
     * their vowels (Übel gives 20), or -1 for an empty word or another first character such as ß
     * or a digit.
     */
    static int letter(String w) {
        if (w.isEmpty()) return -1;
        char c = Character.toLowerCase(w.charAt(0));
        c = c == 'ä' ? 'a' : c == 'ö' ? 'o' : c == 'ü' ? 'u' : c;
        return LETTERS.indexOf(c);
    }

    static String stripNotes(String s) {
        String r;
        while (!(r = NOTES.matcher(s).replaceAll("")).equals(s)) s = r;
        return s.replaceAll("\\s+", " ").trim();
    }

    /** The single word a variant stands for, or null; a reflexive verb's without "sich". */
    static String singleWord(String variant) {
        String w = stripNotes(variant);
        // Only one leading "sich " is removed: "sich freuen {vr}" gives "freuen", while "gehen
        // lassen" is two words and yields null.
        if (w.startsWith("sich ")) w = w.substring(5);
        return WORD.matcher(w).matches() && letter(w) >= 0 ? w : null;
    }

    static String firstSense(String s) {
        // E.g. "house; home {n}" gives "house".
        String first = s.split("; ")[0];
        return stripNotes(first);
    }

    static void readTrans() throws IOException {
        for (String raw : Files.readAllLines(share.resolve("trans/de-en"), StandardCharsets.UTF_8)) {
            // Lines have the form "German | sub | ... :: English | sub | ...". The -1 limit in
            // split keeps empty trailing sub-entries so both sides count alike, and lines whose
            // counts differ are dropped.
            int sep = raw.indexOf(" :: ");
            if (raw.startsWith("#") || sep < 0) continue;
            Line line = new Line(raw.substring(0, sep).split(" \\| ", -1), raw.substring(sep + 4).split(" \\| ", -1));
            if (line.de.length != line.en.length) continue;
            String lemmaWord = null;
            // The lemma is the first variant of the first sub-entry that is a single word; lines
            // without one are ignored.
            for (String v : line.de[0].split("; ")) {
                if ((lemmaWord = singleWord(v)) != null) break;
            }
            if (lemmaWord == null) continue;
            Lemma lemma = lemmas.computeIfAbsent(lemmaWord, Lemma::new);
            lemma.lines.add(line);
            for (int k = 0; k < line.de.length; k++) {
                for (String v : line.de[k].split("; ")) {
                    String w = singleWord(v);
                    if (w != null && !lemma.words.contains(w)) {
                        // The lemma's own word goes to the front even when it first shows up in a
                        // later sub-entry, so words.get(0) is the lemma word.
                        if (w.equals(lemmaWord)) lemma.words.add(0, w); else lemma.words.add(w);
                    }
                    // The key is word, tab, lemma word; the first line seen for a pair keeps its
                    // English, and later lines do not replace it.
                    if (w != null && !wordEnglish.containsKey(w + "\t" + lemmaWord)) {
                        wordEnglish.put(w + "\t" + lemmaWord, firstSense(line.en[k]));
                    }
                }
            }
        }
    }

    /** Complete verb entries (field 0 "6"); each takes the place of its verb's first trans-de-en entry. */
    static void readVerbs(Path file) throws IOException {
        for (String entry : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (entry.isBlank() || entry.startsWith("#")) continue;
            // Field 29 holds the infinitive. split drops trailing empty fields, so a line that
            // yields fewer than 30 fields throws here. A later line for the same headword replaces
            // the earlier entry.
            String headword = entry.split("--")[29].replaceFirst("^sich ", "");
            Lemma lemma = lemmas.computeIfAbsent(headword, Lemma::new);
            // A verb missing from trans-de-en gets a lemma of its own, with no lines and only its
            // word.
            if (lemma.words.isEmpty()) lemma.words.add(headword);
            lemma.verbEntry = entry;
        }
    }

    /**
     * Takes trans-de-en lemmas, spread over the letters by each letter's share of the headwords,
     * then fills every letter block from ngerman: first words whose stem is a taken headword, then
     * any other word (these share one entry with no translations).
     */
    static void chooseHeadwords(List<String> german) {
        List<List<Lemma>> byLetter = new ArrayList<>();
        for (int i = 0; i < 26; i++) byLetter.add(new ArrayList<>());
        // Lemmas are bucketed by first letter; a lemma word whose letter does not map gives
        // get(-1), which throws.
        for (Lemma l : lemmas.values()) byLetter.get(letter(l.word)).add(l);
        List<List<String>> blocks = new ArrayList<>();
        List<Lemma> chosen = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            List<Lemma> candidates = byLetter.get(i);
            // The verbs with a full entry first, then the lemmas with most lines, shorter words first.
            candidates.sort((a, b) -> a.verbEntry != null != (b.verbEntry != null) ? (a.verbEntry != null ? -1 : 1)
                    : a.lines.size() != b.lines.size() ? b.lines.size() - a.lines.size()
                    : a.word.length() != b.word.length() ? a.word.length() - b.word.length() : a.word.compareTo(b.word));
            // Each letter gets the share of SLOTS - 1 that its block has of WORDS, with the last
            // slot kept for the empty entry. The long cast avoids int overflow: 78799 * 33375 for
            // s exceeds the int range. For a, 78799 * 15423 / 244375 gives 4973 lemmas.
            int quota = (int) ((long) (SLOTS - 1) * BLOCK_SIZES[i] / WORDS);
            // A letter with fewer lemmas than its quota takes them all; lemmas past the quota
            // never get a slot.
            candidates = candidates.subList(0, Math.min(quota, candidates.size()));
            chosen.addAll(candidates);
            blocks.add(new ArrayList<>());
        }
        // The lemmas' own words first; a word that several lemmas hold goes to the one it shares the
        // longest beginning with (Häuser to Haus).
        for (Lemma l : chosen) take(l.word, l, blocks);
        Map<String, Lemma> owner = new HashMap<>();
        for (Lemma l : chosen) {
            for (String w : l.words) {
                Lemma o = owner.get(w);
                // Ties keep the earlier lemma in chosen order, which is by letter and then by the
                // sort above; common("Haus", "Häuser") is 4.
                if (o == null || common(l.word, w) > common(o.word, w)) owner.put(w, l);
            }
        }
        // take skips words already placed, so a lemma's own word is not added twice.
        for (Lemma l : chosen) for (String w : l.words) if (owner.get(w) == l) take(w, l, blocks);
        Map<String, Lemma> stems = new HashMap<>();
        List<String> rest = new ArrayList<>();
        for (String w : german) {
            // Skips words that are already headwords, and ngerman duplicates that were already
            // matched.
            if (wordLemma.containsKey(w) || stems.containsKey(w)) continue;
            Lemma stemLemma = null;
            // Stems are looked up in wordLemma, which at this point holds only words taken for
            // lemmas, so a stem-matched word never serves as a stem itself.
            for (String ending : STEM_ENDINGS) {
                if (w.length() > ending.length() + 1 && w.endsWith(ending)) {
                    Lemma l = wordLemma.get(w.substring(0, w.length() - ending.length()));
                    if (l != null) { stemLemma = l; break; }
                }
            }
            List<String> block = blocks.get(letter(w));
            // Words without a stem wait in rest; a word with a stem whose block is already full is
            // dropped entirely.
            if (stemLemma == null) rest.add(w);
            else if (block.size() < BLOCK_SIZES[letter(w)]) { stems.put(w, stemLemma); block.add(w); }
        }
        int others = 0;
        // Unrelated words fill whatever room remains in their block, in ngerman order, and get no
        // entry of their own.
        for (String w : rest) {
            List<String> block = blocks.get(letter(w));
            if (block.size() < BLOCK_SIZES[letter(w)]) { block.add(w); others++; }
        }
        // At most 244375 / 20 = 12218 such words are allowed.
        if (others > WORDS / 20) throw new IllegalStateException(others + " headwords without an entry, over 5 %");
        Collator collator = Collator.getInstance(Locale.GERMAN);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            List<String> block = blocks.get(i);
            // Every block must be exactly full; too few candidates for any letter stops the build.
            if (block.size() != BLOCK_SIZES[i]) {
                throw new IllegalStateException("letter " + LETTERS.charAt(i) + ": " + block.size() + " of " + BLOCK_SIZES[i] + " headwords");
            }
            // Sorts by German collation, with String.compareTo deciding words the collator ranks
            // equal so the order is total. Blocks are joined a to z, with umlaut words inside
            // their vowel's block.
            block.sort((a, b) -> { int c = collator.compare(a, b); return c != 0 ? c : a.compareTo(b); });
            all.addAll(block);
        }
        words = all.toArray(new String[0]);
        for (int i = 0; i < words.length; i++) position.put(words[i], i);
        // Stem words join their stem's lemma only now, so they count for slots and links but did
        // not act as stems above.
        wordLemma.putAll(stems);
        // Entries are laid out in the order of their first headword, so neighbours share a block.
        int slot = 0;
        // Slots run 0, 1, 2 without gaps. A lemma none of whose words was picked keeps -1, and a
        // headword with no lemma gets no slot.
        for (String w : words) {
            Lemma l = wordLemma.get(w);
            if (l != null && l.slot < 0) l.slot = slot++;
        }
        System.out.println("headwords: " + words.length + ", entries: " + slot + ", without entry: " + others);
    }

    /**
     * Places a word at most once, and only while its letter block has room; otherwise the call
     * does nothing.
     */
    static void take(String w, Lemma l, List<List<String>> blocks) {
        List<String> block = blocks.get(letter(w));
        if (!wordLemma.containsKey(w) && block.size() < BLOCK_SIZES[letter(w)]) {
            wordLemma.put(w, l);
            block.add(w);
        }
    }

    /**
     * Returns the length of the shared beginning of the two words after fold.
     */
    static int common(String a, String b) {
        a = fold(a);
        b = fold(b);
        int n = 0;
        while (n < a.length() && n < b.length() && a.charAt(n) == b.charAt(n)) n++;
        return n;
    }

    static String fold(String s) {
        // Lower-cases with German rules and maps ä, ö, ü to a, o, u; ß stays as it is.
        return s.toLowerCase(Locale.GERMAN).replace('ä', 'a').replace('ö', 'o').replace('ü', 'u');
    }

    static void writeWords() throws IOException {
        // Writes each headword as UTF-8 followed by a zero byte, in words order; the limit is
        // checked on the uncompressed size.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (String w : words) {
            raw.write(w.getBytes(StandardCharsets.UTF_8));
            raw.write(0);
        }
        if (raw.size() > WORDS_MAX) throw new IllegalStateException("headwords take " + raw.size() + " bytes");
        Files.write(out.resolve("FILE_17.001"), gzip(raw.toByteArray()));
    }

    // ---- definitions ----

    static final Map<String, Map<String, String>> freedict = new HashMap<>();

    static void writeDefinitions() throws IOException {
        List<Lemma> ordered = new ArrayList<>();
        // After sorting by slot, ordered.get(i).slot equals i, because the slots are consecutive
        // from 0.
        for (Lemma l : lemmas.values()) if (l.slot >= 0) ordered.add(l);
        ordered.sort((a, b) -> a.slot - b.slot);
        // The empty entry takes the first slot after all the real ones and must still lie below
        // SLOTS.
        int emptySlot = ordered.size();
        if (emptySlot >= SLOTS) throw new IllegalStateException("too many entries");
        // Holds one entry index for each headword, plus a final element that also points to the
        // empty slot; definitionOffsets is simply 0, 1, 2 and so on.
        int[] entryPositions = new int[WORDS + 1];
        int[] definitionOffsets = new int[WORDS];
        for (int i = 0; i < WORDS; i++) {
            Lemma l = wordLemma.get(words[i]);
            definitionOffsets[i] = i;
            entryPositions[i] = l != null ? l.slot : emptySlot;
        }
        entryPositions[WORDS] = emptySlot;
        Files.write(out.resolve("FILE_17.002"), gzip(ints(definitionOffsets)));
        Files.write(out.resolve("FILE_17.005"), gzip(ints(entryPositions)));

        // The empty entry has 25 fields: class and lesson "0", and field 24 a space so that
        // splitting keeps all 25.
        String[] empty = new String[25];
        Arrays.fill(empty, "");
        empty[1] = "0";
        empty[2] = "0";
        empty[24] = " ";
        // Tries up to 9 examples an entry, then fewer, until every block is at most BLOCK_MAX and
        // the total is at most DEFINITIONS_MAX; the first count that fits is written.
        for (int examples = 9; examples >= 0; examples--) {
            String[] texts = new String[emptySlot + 1];
            for (Lemma l : ordered) texts[l.slot] = definition(l, examples);
            texts[emptySlot] = String.join("--", empty);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int[] blockEnds = new int[BLOCKS];
            boolean fits = true;
            for (int b = 0; b < BLOCKS; b++) {
                // Blocks past the last entry are not written; their blockEnds repeat the data size
                // so far.
                if (b * 100 < texts.length) {
                    ByteArrayOutputStream strings = new ByteArrayOutputStream();
                    // ends[s] is the cumulative byte end of slot s within the block, so a slot
                    // past the last entry ends where the previous one did; e.g. slot 305 is
                    // ends[5] of block 3.
                    int[] ends = new int[100];
                    for (int s = 0; s < 100; s++) {
                        int n = b * 100 + s;
                        if (n < texts.length) strings.write(texts[n].getBytes(StandardCharsets.UTF_8));
                        ends[s] = strings.size();
                    }
                    // A block is 100 big-endian ints (400 bytes) followed by the strings; each
                    // block is gzipped on its own and appended.
                    byte[] block = concat(ints(ends), strings.toByteArray());
                    if (block.length > BLOCK_MAX) { fits = false; break; }
                    data.write(gzip(block));
                }
                // blockEnds[b] is where block b's compressed bytes end in the data.
                blockEnds[b] = data.size();
            }
            if (fits && data.size() <= DEFINITIONS_MAX) {
                Files.write(out.resolve("FILE_17.003"), data.toByteArray());
                Files.write(out.resolve("FILE_17.004"), gzip(ints(blockEnds)));
                System.out.println("definitions: " + data.size() + " bytes, " + examples + " examples an entry at most");
                return;
            }
        }
        throw new IllegalStateException("the definitions do not fit FILE_17.003");
    }

    /** A lemma's entries joined by "&&&": its verb entry, if any, in place of the first line. */
    static String definition(Lemma l, int examples) throws IOException {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < l.lines.size(); i++) {
            // The verb entry stands in place of the first line's entry, so that entry is skipped.
            if (i == 0 && l.verbEntry != null) continue;
            entries.add(entry(l, l.lines.get(i), examples));
        }
        if (l.verbEntry != null) {
            // The -1 limit keeps trailing empty fields, so the rejoined entry has the same field
            // count.
            String[] f = l.verbEntry.split("--", -1);
            // Fields 14 to 18 hold "German – translation", and only the German part before the
            // dash is linked.
            for (int k = 14; k <= 18; k++) {
                int dash = f[k].indexOf(" – ");
                if (dash > 0) f[k] = link(f[k].substring(0, dash), l) + f[k].substring(dash);
            }
            entries.add(0, String.join("--", f));
        }
        return String.join("&&&", entries);
    }

    static String entry(Lemma l, Line line, int examples) throws IOException {
        // Fields: 0 headword, 1 class code, 2 lesson number, 3 usage code, 4 to 13 translations,
        // 14 to 22 examples, 23 gender, 24 a space, 25 plural or comparison forms.
        String[] f = new String[26];
        Arrays.fill(f, "");
        f[0] = clean(l.word);
        String variant = line.de[0];
        // Uses the variant that names the lemma, falling back to the whole first sub-entry.
        for (String v : line.de[0].split("; ")) if (l.word.equals(singleWord(v))) { variant = v; break; }
        String tag = "";
        // The lemma's own tag, else the sub-entry's ("gehen; laufen {vi}").
        Matcher m = TAG.matcher(variant);
        // Takes the variant's tag, or else the first tag of the whole sub-entry; only the part
        // before a comma or semicolon counts, so "{vt; vi}" gives "vt".
        if (m.find() || (m = m.reset(line.de[0])).find()) tag = m.group(1).split("[,;]")[0].trim();
        String label = CLASS_LABELS.getOrDefault(tag, "Wendung");
        f[1] = code(DictionaryData.wordClassLabels, label);
        // Lesson number: 1 for nouns, 2 for adjectives, 3 for verbs, 0 for any other class.
        f[2] = label.equals("Substantiv") ? "1" : label.equals("Adjektiv") ? "2" : label.equals("Verb") ? "3" : "0";
        for (Map.Entry<String, String> u : USAGE_LABELS.entrySet()) {
            if (line.de[0].contains("[" + u.getKey() + "]")) { f[3] = code(DictionaryData.usageLabels, u.getValue()); break; }
        }
        // All languages are looked up from the lemma word and the first sense of the first English
        // sub-entry.
        Map<String, String> tr = translations(l.word, firstSense(line.en[0]));
        // clean turns a missing language into an empty field.
        for (int i = 0; i < 10; i++) f[4 + i] = clean(tr.get(FIELD_LANGUAGES[i]));
        int n = 0;
        // Later sub-entries become examples: at most `examples` of them, and never more than 9
        // because examples starts at 9.
        for (int k = 1; k < line.de.length && n < examples; k++, n++) {
            f[14 + n] = link(line.de[k].trim(), l) + " – " + clean(line.en[k].trim());
        }
        if (label.equals("Substantiv")) {
            String[] genders = {"m", "Maskulinum", "f", "Femininum", "n", "Neutrum", "pl", "nur Plural"};
            // Only the four gender tags set field 23; e.g. "pl" gives code "4" from
            // DictionaryData.genderLabels.
            for (int g = 0; g < genders.length; g += 2) if (tag.equals(genders[g])) f[23] = code(DictionaryData.genderLabels, genders[g + 1]);
            for (int k = 1; k < line.de.length; k++) {
                // The first sub-entry tagged {pl}, reduced to its first variant without notes,
                // becomes the plural.
                if (line.de[k].contains("{pl}")) { f[25] = clean(stripNotes(line.de[k].split("; ")[0])); break; }
            }
        } else if (label.equals("Adjektiv")) {
            // Starting at 2 makes the sub-entry before the "am " superlative a later one, which is
            // taken as the comparative: "schöner, am schönsten".
            for (int k = 2; k < line.de.length; k++) {
                if (line.de[k].trim().startsWith("am ")) {
                    f[25] = clean(stripNotes(line.de[k - 1]) + ", " + stripNotes(line.de[k]));
                    break;
                }
            }
        }
        // split("--") drops trailing empty fields; the page needs fields 0 to 24.
        if (f[24].isEmpty()) f[24] = " ";
        // The 26th field is written only when it holds something.
        return String.join("--", f[25].isEmpty() ? Arrays.copyOf(f, 25) : f);
    }

    static String code(String[] pairs, String label) {
        // Returns the code that precedes label in the code/label pairs; a label missing from the
        // table stops the build.
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i + 1].equals(label)) return pairs[i];
        throw new IllegalStateException("no code for " + label);
    }

    /** HTML-escaped text that cannot break the "--" and "&&&" separators or the link markup. */
    static String clean(String s) {
        return s == null ? "" : separable(escape(s));
    }

    static String escape(String s) {
        // & is replaced first so that the entities added after it are not escaped twice.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String separable(String s) {
        while (s.contains("--")) s = s.replace("--", "-");
        // A dash at either end gets a space so that a joining "--" never meets a third dash: "x-"
        // becomes "x- ".
        if (s.endsWith("-")) s = s + " ";
        return s.startsWith("-") ? " " + s : s;
    }

    /** Each word that is a headword of another entry becomes a link to its definition index. */
    static String link(String text, Lemma own) {
        StringBuilder sb = new StringBuilder();
        Matcher m = WORD.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(escape(text.substring(last, m.start())));
            // Only words that are headwords with an entry other than own become links, written as
            // <'index'>word</span> with the index into words; the text between words is escaped.
            Integer pos = position.get(m.group());
            Lemma target = pos == null ? null : wordLemma.get(m.group());
            if (target != null && target != own) sb.append("<'").append(pos).append("'>").append(m.group()).append("</span>");
            else sb.append(m.group());
            last = m.end();
        }
        sb.append(escape(text.substring(last)));
        return separable(sb.toString());
    }

    // ---- translations ----

    static Map<String, String> translations(String word, String english) throws IOException {
        Map<String, String> tr = new HashMap<>();
        // English comes from trans-de-en and the dictd languages from the German word. Arabic
        // comes from the English with a leading "to " dropped ("to go" gives "go"), and "fa" is
        // always empty.
        tr.put("en", english);
        for (Map.Entry<String, String> d : FREEDICT.entrySet()) tr.put(d.getKey(), lookup(d.getValue(), word));
        String key = english.toLowerCase(Locale.ROOT).replaceFirst("^to ", "");
        tr.put("ar", lookup("eng-ara", key));
        tr.put("fa", "");
        return tr;
    }

    /**
     * Holds the whole decompressed data file of each dictionary, loaded together with its index on
     * the first lookup.
     */
    static final Map<String, byte[]> dictData = new HashMap<>();

    /** The first translation FreeDict gives for word: its entry's first sense, notes removed. */
    static String lookup(String dict, String word) throws IOException {
        Map<String, String> index = freedict.get(dict);
        if (index == null) {
            index = new HashMap<>();
            for (String line : Files.readAllLines(share.resolve("dictd/freedict-" + dict + ".index"), StandardCharsets.UTF_8)) {
                String[] p = line.split("\t");
                // Index lines are word, offset and length separated by tabs; a word listed more
                // than once keeps all its places, joined by newlines.
                if (p.length == 3) index.merge(p[0], p[1] + "\t" + p[2], (a, b) -> a + "\n" + b);
            }
            freedict.put(dict, index);
            // The .dict.dz file is gzip-compatible, so it is read here in full.
            try (InputStream in = new GZIPInputStream(Files.newInputStream(share.resolve("dictd/freedict-" + dict + ".dict.dz")))) {
                dictData.put(dict, in.readAllBytes());
            }
        }
        // Index keys are matched against the lower-cased word.
        String places = index.get(word.toLowerCase(Locale.ROOT));
        if (places == null) return "";
        String found = null;
        for (String place : places.split("\n")) {
            String[] p = place.split("\t");
            int offset = base64(p[0]), length = base64(p[1]);
            // Offset and length count bytes into the decompressed data; the entry's first line is
            // its headword and the second its first definition line.
            String[] lines = new String(dictData.get(dict), offset, length, StandardCharsets.UTF_8).split("\n");
            if (lines.length < 2) continue;
            // Sense numbers such as "1." and notes are removed, then only the part before the
            // first comma or semicolon is kept.
            String sense = stripNotes(lines[1].replaceAll("(^|\\s)\\d+\\.", " ")).split(", ")[0].split("; ")[0].trim();
            // An entry whose headword starts exactly with word is preferred; otherwise the first
            // entry's sense is returned.
            if (lines[0].startsWith(word + " ") || lines[0].equals(word)) return sense;
            if (found == null) found = sense;
        }
        return found == null ? "" : found;
    }

    static int base64(String s) {
        // Reads standard Base64 digits, most significant first: "BA" gives 1 * 64 + 0 = 64.
        String digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        int n = 0;
        for (char c : s.toCharArray()) n = n * 64 + digits.indexOf(c);
        return n;
    }

    /** One NUL-ended string a headword for each language, each stream at its fixed offset. */
    static void writeTranslations() throws IOException {
        List<Map<String, String>> perWord = new ArrayList<>();
        for (String w : words) {
            Lemma l = wordLemma.get(w);
            // Only headwords taken for their lemma have English under this key; stem-derived and
            // unrelated headwords get an empty map, and so empty strings.
            String english = l == null ? null : wordEnglish.get(w + "\t" + l.word);
            perWord.add(english == null ? Map.of() : translations(w, english));
        }
        byte[] file = new byte[OFFSETS[10]];
        for (int i = 0; i < 10; i++) {
            String lang = LANGUAGES[i];
            int room = OFFSETS[i + 1] - OFFSETS[i];
            // Whole where they fit; else the longest cap that fits: shrink by a quarter until it
            // fits, then grow by one.
            int cap = Integer.MAX_VALUE;
            // A cap of Integer.MAX_VALUE keeps every translation.
            byte[] fitting = strings(perWord, lang, cap, room);
            if (fitting == null) fitting = strings(perWord, lang, cap = 200, room);
            while (fitting == null && cap > 0) fitting = strings(perWord, lang, cap = cap * 3 / 4, room);
            for (byte[] next; fitting != null && cap < 200 && (next = strings(perWord, lang, cap + 1, room)) != null; cap++) {
                fitting = next;
            }
            if (fitting == null) throw new IllegalStateException(lang + " translations do not fit");
            // The count is printed only when a cap was needed.
            if (cap < Integer.MAX_VALUE) {
                int leftOut = 0;
                for (int w = 0; w < WORDS; w++) if (!kept(w, perWord.get(w).getOrDefault(lang, ""), cap)) leftOut++;
                System.out.println(lang + ": " + leftOut + " translations left out to fit, those over " + cap + " characters of headwords that are not lemmas");
            }
            System.arraycopy(fitting, 0, file, OFFSETS[i], fitting.length);
        }
        Files.write(out.resolve("FILE_17.006"), file);
    }

    /** The language's strings, each whole or left out as kept says, packed, or null where they do not fit. */
    static byte[] strings(List<Map<String, String>> perWord, String lang, int cap, int room) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int w = 0; w < WORDS; w++) {
            String t = perWord.get(w).getOrDefault(lang, "");
            // A left-out translation still writes its zero byte, so the string index stays equal
            // to the headword index.
            raw.write((kept(w, t, cap) ? t : "").getBytes(StandardCharsets.UTF_8));
            raw.write(0);
        }
        byte[] packed = gzip(raw.toByteArray());
        // Both the uncompressed size and the compressed size must fit, the latter against this
        // language's room.
        return raw.size() <= TRANSLATION_MAX && packed.length <= room ? packed : null;
    }

    /** A lemma headword (the word its entry is named after) keeps its translation; another one only up to cap characters. */
    static boolean kept(int w, String translation, int cap) {
        // Headwords without a lemma have an empty translation here, so the first test passes and
        // wordLemma is not consulted for them.
        return translation.length() <= cap || words[w].equals(wordLemma.get(words[w]).word);
    }

    static byte[] ints(int[] values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        // DataOutputStream writes each int as 4 big-endian bytes.
        for (int v : values) data.writeInt(v);
        return bytes.toByteArray();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The anonymous subclass sets its protected deflater to level 9, the maximum compression.
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes) {{ def.setLevel(9); }}) {
            gz.write(data);
        }
        return bytes.toByteArray();
    }
}
