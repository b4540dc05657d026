/*
 * Builds the settings and about screen: it applies the stored interface language, then finds each
 * view, fills its text from string resources and attaches listeners. Choices are kept in one
 * private preferences file: the interface language code, the dictionary spinner position and ten
 * per-language translation flags. The dictionary position is also copied into a static field of
 * DictionarySettings. Picking a new interface language goes through setLocale, which saves the
 * code and updates the resource configuration, and then through updateTexts, which sets the
 * visible labels again so they resolve in that language. The other buttons hand off to other apps
 * through view, mail and store intents, and the Up button finishes the activity.
 */
package com.lorrevo.woerterbuch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import settings.DictionarySettings;

public class InfoActivity extends AppCompatActivity {

    /**
     * Handle on the same "mispreferencias" file that getSavedLanguage and saveLanguage open, so
     * the language code, the dictionary position and the translation flags share one store. The
     * spinner and checkbox listeners use it, so it must be assigned before they are attached.
     */
    SharedPreferences preferences;
    TextView rightsText, appNameText, versionText, versionProTitleText, versionProExplanationText, voteTitleText, voteExplanationText, dictionaryTitleText, interfaceTitleText, translationsTitleText, translationsExplanationText, supportText, privacyPolicyText, about2Text;
    Button voteButton, contactButton, allAppsButton, versionProButton, faqButton;
    CheckBox enCheckBox, esCheckBox, frCheckBox, ptCheckBox, ruCheckBox, arCheckBox, itCheckBox, trCheckBox, elCheckBox, faCheckBox;
    /**
     * In-memory copies of the ten IDIOMA_* flags. All ten checkbox listeners read and write these
     * shared fields. Each listener's all-off check therefore sees the current state of every other
     * checkbox, not only what is stored.
     */
    boolean enEnabled, esEnabled, frEnabled, ptEnabled, ruEnabled, arEnabled, itEnabled, trEnabled, elEnabled, faEnabled;
    Spinner dictionarySpinner, interfaceSpinner;
    /**
     * Read once in onCreate and passed to setLocale. Later code asks getSavedLanguage instead, so
     * this field does not follow a change made with the interface spinner.
     */
    private String languageCode;

    /**
     * Sets every localized label again after setLocale has switched the resource configuration, so
     * each R.string lookup resolves in the new language. It dereferences all of these views, so it
     * must only run after onCreate has found them. The app name, version and privacy policy texts
     * are not set here because they are not taken from string resources.
     */
    private void updateTexts(){
        // The title is wrapped in a black font tag with two non-breaking spaces in front, giving
        // black text set slightly in from the start of the action bar; onCreate builds the title
        // the same way.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + getResources().getString(R.string.configuracion) + "</font>"));
        rightsText.setText(R.string.INFO_DERECHOS);
        contactButton.setText(R.string.INFO_PREGUNTAS);
        voteButton.setText(R.string.INFO_GOOGLEPLAY);
        interfaceTitleText.setText(R.string.idiomainterfaz);
        supportText.setText(R.string.support);
        translationsTitleText.setText(R.string.idiomatraduccionestitulo);
        translationsExplanationText.setText(R.string.idiomatraduccionesexplicacion);
        dictionaryTitleText.setText(R.string.idiomadiccionario);
        allAppsButton.setText(R.string.INFO_TODASMISAPPS);
        versionProTitleText.setText(R.string.INFO_VERSIONPRO_TITULO);
        versionProExplanationText.setText(R.string.INFO_VERSIONPRO_EXPLICACION);
        versionProButton.setText(R.string.INFO_TODASMISAPPS);
        voteTitleText.setText(R.string.INFO_VOTAR_TITULO);
        voteExplanationText.setText(R.string.INFO_VOTAR_EXPLICACION);
        faqButton.setText(R.string.INFO_FAQ);
        enCheckBox.setText(R.string.IDIOMA_EN);
        esCheckBox.setText(R.string.IDIOMA_ES);
        frCheckBox.setText(R.string.IDIOMA_FR);
        ptCheckBox.setText(R.string.IDIOMA_PT);
        ruCheckBox.setText(R.string.IDIOMA_RU);
        arCheckBox.setText(R.string.IDIOMA_AR);
        itCheckBox.setText(R.string.IDIOMA_IT);
        trCheckBox.setText(R.string.IDIOMA_TR);
        elCheckBox.setText(R.string.IDIOMA_EL);
        faCheckBox.setText(R.string.IDIOMA_FA);
        about2Text.setText(R.string.about2);
    }

    /**
     * Applies and stores an interface language code. An empty code returns before anything is
     * saved or changed. Otherwise the code is written first, then the default locale and the base
     * context's resource configuration are switched, so later getString calls here pick the
     * matching resources. Views already showing text keep it until updateTexts or onCreate sets it
     * again.
     */
    public void setLocale(String lang) {
        if(lang.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(lang);
        saveLanguage(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Returns the stored interface code, or "en" when none has been saved yet. On a first launch
     * this gives English, and the interface spinner starts at position 1.
     */
    public String getSavedLanguage(){
        SharedPreferences prefs = getSharedPreferences("mispreferencias", MODE_PRIVATE);
        return prefs.getString("pref_idiomamostrar_valor", "en");
    }

    /**
     * commit writes synchronously, so the new code is stored before setLocale goes on and before
     * any later getSavedLanguage call sees it; the boolean result of commit is not checked.
     */
    public void saveLanguage(String language) {
        SharedPreferences.Editor editor = getSharedPreferences("mispreferencias", MODE_PRIVATE).edit();
        editor.putString("pref_idiomamostrar_valor", language);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, and the listeners and
        // updateTexts rely on the fields those calls fill.
        setContentView(R.layout.activity_info);

        // Gives the action bar an opaque light grey background; the leading FF in the ARGB string
        // is full alpha.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFc6c6c6")));

        //Habilitar el up navigation<-

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Language

        languageCode = getSavedLanguage();
        // The stored locale is applied before the action bar title is set and the views below
        // are filled. Every later getString and setText in onCreate therefore resolves in the
        // stored language.
        setLocale(languageCode);

        //Editar el titulo

        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + getResources().getString(R.string.configuracion) + "</font>"));

        // Assigned before the spinner and checkbox code below, which reads its starting values
        // from this handle.
        preferences = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);

        //DERECHOS
        rightsText = findViewById(R.id.DERECHOS);
        rightsText.setText(getResources().getString(R.string.INFO_DERECHOS));

        //NOMBRE_APP_LARGO
        appNameText = findViewById(R.id.NOMBRE_APP_LARGO);
        appNameText.setText("Wörterbuch");

        //VERSION
        versionText = findViewById(R.id.VERSION);
        // getPackageInfo can throw when the package name is not found. The catch then shows a
        // fixed fallback line, so onCreate does not fail over the version label.
        try{
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText("Version: " +pInfo.versionName);
        }catch (Exception e){
            versionText.setText("Version: unkown");
        }

        //IDIOMADICCIONARIOTITULO
        dictionaryTitleText = findViewById(R.id.IDIOMADICCIONARIOTITULO);
        dictionaryTitleText.setText(R.string.idiomadiccionario);

        //SELECTIDIOMADICCIONARIO
        dictionarySpinner = findViewById(R.id.SELECTIDIOMADICCIONARIO);
        //Obtenemos un array con el contenido y lo metemos en el adaptador
        ArrayAdapter<CharSequence> dictionaryAdapter = ArrayAdapter.createFromResource(this, R.array.idiomadiccionario_spinner, android.R.layout.simple_spinner_item);
        //Definimos el layout del dropdown view
        dictionaryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //aplicamos el adaptador al spinner
        dictionarySpinner.setAdapter(dictionaryAdapter);
        //Tenemos que recordar la posicion entre una ejecucion y otra
        dictionarySpinner.setSelection(preferences.getInt("idiomadiccionarioposicion", 0));
        //En caso de pinchar en un item
        dictionarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Copies the chosen index into the static DictionarySettings.dictionaryPosition, where
            // other code can read it. It also stores the index under the key read just above, so
            // the next launch restores the same entry. The stored number only has meaning against
            // the entry order of R.array.idiomadiccionario_spinner.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DictionarySettings.dictionaryPosition = position;
                preferences.edit().putInt("idiomadiccionarioposicion", position).commit();
            }
            // Nothing needs resetting when the selection goes away; the last stored position stays
            // in place.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //IDIOMAINTERFAZTITULO
        interfaceTitleText = findViewById(R.id.IDIOMAINTERFAZTITULO);
        interfaceTitleText.setText(R.string.idiomainterfaz);

        interfaceSpinner = findViewById(R.id.SELECTIDIOMAINTERFAZ);
        ArrayAdapter<CharSequence> interfaceAdapter = ArrayAdapter.createFromResource(this, R.array.idiomasinterfaz_spinner, android.R.layout.simple_spinner_item);
        interfaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        interfaceSpinner.setAdapter(interfaceAdapter);
        // Positions must match both R.array.idiomasinterfaz_spinner and the listener below: 0 is
        // "es", 1 is "en" and 2 is "de". Any stored code other than es or en, including the "de"
        // that position 2 saves, shows position 2.
        if(getSavedLanguage().equals("es")){
            interfaceSpinner.setSelection(0);
        }else if(getSavedLanguage().equals("en")){
            interfaceSpinner.setSelection(1);
        }else{
            interfaceSpinner.setSelection(2);
        }


        // The starting selection is set before this listener is attached. Each branch compares the
        // stored code with the one its position stands for, so picking the language already in
        // use, such as position 1 while "en" is stored, changes nothing. Only a real change calls
        // setLocale, which saves the code, and then updateTexts.
        interfaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: with "en" stored, picking position 0 finds "en" is not "es". It saves
                // "es", switches the resources, and updateTexts fills the labels from the es
                // resources.
                if(position==0){
                    if(!getSavedLanguage().equals("es")){
                        setLocale("es");
                        updateTexts();
                    }
                }
                if(position==1){
                    if(!getSavedLanguage().equals("en")){
                        setLocale("en");
                        updateTexts();
                    }
                }
                if(position==2){
                    if(!getSavedLanguage().equals("de")){
                        setLocale("de");
                        updateTexts();
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //IDIOMATRADUCCIONESTITULO
        translationsTitleText = findViewById(R.id.IDIOMATRADUCCIONESTITULO);
        translationsTitleText.setText(R.string.idiomatraduccionestitulo);

        //IDIOMATRADUCCIONESEXPLICACION
        translationsExplanationText = findViewById(R.id.IDIOMATRADUCCIONESEXPLICACION);
        translationsExplanationText.setText(R.string.idiomatraduccionesexplicacion);

        //TRADUCCIONES
        enEnabled = preferences.getBoolean("IDIOMA_EN", true);
        esEnabled =preferences.getBoolean("IDIOMA_ES", true);
        frEnabled =preferences.getBoolean("IDIOMA_FR", true);
        ptEnabled =preferences.getBoolean("IDIOMA_PT", true);
        ruEnabled =preferences.getBoolean("IDIOMA_RU", true);
        arEnabled =preferences.getBoolean("IDIOMA_AR", true);
        itEnabled =preferences.getBoolean("IDIOMA_IT", true);
        trEnabled =preferences.getBoolean("IDIOMA_TR", true);
        elEnabled =preferences.getBoolean("IDIOMA_EL", true);
        faEnabled =preferences.getBoolean("IDIOMA_FA", true);

        //IDIOMA_EN
        enCheckBox = findViewById(R.id.IDIOMA_EN);
        enCheckBox.setText(R.string.IDIOMA_EN);
        enCheckBox.setChecked(enEnabled);
        //Si no esta seleccionado , no desactivamos
        enCheckBox.setOnClickListener(new View.OnClickListener() {
            // Keeps at least one translation language on. The flag follows the new checked state.
            // If that leaves all ten off, English is turned back on in memory, on screen and in
            // storage. For this box the fallback checks again the very box just cleared, so the
            // last write stores true.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {enEnabled=true;}else{enEnabled=false;}
                // Example: only EN is enabled and the user unchecks it. enEnabled becomes false
                // and the ten-way check finds everything off. EN is checked again, and IDIOMA_EN
                // is written as true twice.
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
            }
        });

        //IDIOMA_ES
        esCheckBox = findViewById(R.id.IDIOMA_ES);
        esCheckBox.setText(R.string.IDIOMA_ES);
        esCheckBox.setChecked(esEnabled);
        //Si no esta seleccionado , no desactivamos
        esCheckBox.setOnClickListener(new View.OnClickListener() {
            // Follows the same rule as the EN listener, but here the fallback acts on a different
            // box than the one clicked.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {esEnabled=true;}else{esEnabled=false;}
                // Example: only ES is enabled and the user unchecks it. All flags are now off, so
                // EN is checked and IDIOMA_EN stored as true, then IDIOMA_ES is stored as false,
                // leaving English as the one enabled language.
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                // This language's key is written after the fallback, so by the time onClick
                // returns both keys are stored.
                preferences.edit().putBoolean("IDIOMA_ES", esEnabled).commit();
            }
        });

        //IDIOMA_FR
        frCheckBox = findViewById(R.id.IDIOMA_FR);
        frCheckBox.setText(R.string.IDIOMA_FR);
        frCheckBox.setChecked(frEnabled);
        frCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same steps as the ES listener: update this flag, turn English back on if all ten are
            // now off, then store this flag under its own key.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {frEnabled=true;}else{frEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_FR", frEnabled).commit();
            }
        });

        //PT
        ptCheckBox = findViewById(R.id.IDIOMA_PT);
        ptCheckBox.setText(R.string.IDIOMA_PT);
        ptCheckBox.setChecked(ptEnabled);
        ptCheckBox.setOnClickListener(new View.OnClickListener() {
            // Each copy of this listener must use its own flag, checkbox and key; only the
            // fallback branch always names EN.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {ptEnabled=true;}else{ptEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_PT", ptEnabled).commit();
            }
        });

        //RU
        ruCheckBox = findViewById(R.id.IDIOMA_RU);
        ruCheckBox.setText(R.string.IDIOMA_RU);
        ruCheckBox.setChecked(ruEnabled);
        ruCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same pattern for RU: its flag and key change, and the all-off fallback still turns
            // English back on.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {ruEnabled=true;}else{ruEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_RU", ruEnabled).commit();
            }
        });

        //AR
        arCheckBox = findViewById(R.id.IDIOMA_AR);
        arCheckBox.setText(R.string.IDIOMA_AR);
        arCheckBox.setChecked(arEnabled);
        arCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same pattern for AR, with English as the fallback once all ten flags are off.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {arEnabled=true;}else{arEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_AR", arEnabled).commit();
            }
        });

        //IT
        itCheckBox = findViewById(R.id.IDIOMA_IT);
        itCheckBox.setText(R.string.IDIOMA_IT);
        itCheckBox.setChecked(itEnabled);
        itCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same pattern for IT; the ten-way condition has to list every flag, so adding a
            // language means extending it in every listener.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {itEnabled=true;}else{itEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_IT", itEnabled).commit();
            }
        });

        //TR
        trCheckBox = findViewById(R.id.IDIOMA_TR);
        trCheckBox.setText(R.string.IDIOMA_TR);
        trCheckBox.setChecked(trEnabled);
        trCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same pattern for TR, storing IDIOMA_TR after any English fallback.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {trEnabled=true;}else{trEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_TR", trEnabled).commit();
            }
        });

        //EL
        elCheckBox = findViewById(R.id.IDIOMA_EL);
        elCheckBox.setText(R.string.IDIOMA_EL);
        elCheckBox.setChecked(elEnabled);
        elCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same pattern for EL, storing IDIOMA_EL after any English fallback.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {elEnabled=true;}else{elEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_EL", elEnabled).commit();
            }
        });

        //FA
        faCheckBox = findViewById(R.id.IDIOMA_FA);
        faCheckBox.setText(R.string.IDIOMA_FA);
        faCheckBox.setChecked(faEnabled);
        faCheckBox.setOnClickListener(new View.OnClickListener() {
            // Same pattern for FA, the last of the ten translation checkboxes.
            public void onClick(View view) {
                // Is the view now checked?
                if (((CheckBox) view).isChecked()) {faEnabled=true;}else{faEnabled=false;}
                if(!enEnabled&&!esEnabled&&!frEnabled&&!ptEnabled&&!ruEnabled&&!arEnabled&&!itEnabled&&!trEnabled&&!elEnabled&&!faEnabled){
                    enEnabled=true;
                    enCheckBox.setChecked(true);
                    preferences.edit().putBoolean("IDIOMA_EN", enEnabled).commit();
                }
                preferences.edit().putBoolean("IDIOMA_FA", faEnabled).commit();
            }
        });

        voteTitleText = findViewById(R.id.VOTAR_TITULO);
        voteTitleText.setText(getResources().getString(R.string.INFO_VOTAR_TITULO));

        voteExplanationText = findViewById(R.id.VOTAR_EXPLICACION);
        voteExplanationText.setText(getResources().getString(R.string.INFO_VOTAR_EXPLICACION));

        //VOTAR
        voteButton = findViewById(R.id.VOTAR);
        voteButton.setText(getResources().getString(R.string.INFO_GOOGLEPLAY));
        voteButton.setOnClickListener(new View.OnClickListener() {
            // First tries the store app through the market scheme for this package. If starting it
            // throws, for example when no app handles that scheme, the same details page is opened
            // as a web address instead.
            public void onClick(View view) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                try { startActivity(rateIntent); } catch (Exception ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        //FAQ
        faqButton = findViewById(R.id.FAQ);
        faqButton.setText(getResources().getString(R.string.INFO_FAQ));
        faqButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The page is chosen from the stored code at click time, so it follows a language
                // change made on this screen after onCreate. "es" and "en" each have their own
                // page; any other code, such as "de", gets the third one.
                if(getSavedLanguage().equals("es")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/p/android-preguntas-frecuentes.html")));
                }else if(getSavedLanguage().equals("en")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/p/android-faq.html")));
                }else{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/p/android-haufig-gestellte-fragen.html")));
                }
            }
        });

        supportText = findViewById(R.id.SUPPORT);
        supportText.setText(R.string.support);

        //CONTACTAR
        contactButton = findViewById(R.id.CONTACTAR);
        contactButton.setText(getResources().getString(R.string.INFO_PREGUNTAS));
        contactButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps. The chooser
                // makes the user pick one each time, and the subject is filled in while the body
                // is left empty.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","contact@vendor.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Wörterbuch");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });

        allAppsButton = findViewById(R.id.TODASMISAPPS);
        allAppsButton.setText(getResources().getString(R.string.INFO_TODASMISAPPS));
        allAppsButton.setOnClickListener(new View.OnClickListener() {
            // Opens the developer page in the store app, and falls back to the web page if that
            // start throws, in the same way as the rate button.
            public void onClick(View view) {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.setData(Uri.parse("market://dev?id=Sample%20Studio"));
                try { startActivity(storeIntent); } catch (Exception ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio")));
                }
            }
        });

        versionProTitleText = findViewById(R.id.VERSIONPRO_TITULO);
        versionProTitleText.setText(getResources().getString(R.string.INFO_VERSIONPRO_TITULO));

        versionProExplanationText = findViewById(R.id.VERSIONPRO_EXPLICACION);
        versionProExplanationText.setText(getResources().getString(R.string.INFO_VERSIONPRO_EXPLICACION));

        versionProButton = findViewById(R.id.VERSIONPRO);
        versionProButton.setText(getResources().getString(R.string.INFO_TODASMISAPPS));
        versionProButton.setOnClickListener(new View.OnClickListener() {
            // Opens the same developer page as allAppsButton, with the same fallback from the
            // market scheme to the web address.
            public void onClick(View view) {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.setData(Uri.parse("market://dev?id=Sample%20Studio"));
                try { startActivity(storeIntent); } catch (Exception ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio")));
                }
            }
        });

        privacyPolicyText = findViewById(R.id.PRIVACYPOLICY);
        // The fixed text is underlined through HTML so it reads as a link; a click opens the
        // policy page in a browser.
        privacyPolicyText.setText(Html.fromHtml("<u>Privacy Policy</u>"));
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/p/privacy-policy.html")));
            }
        });

        about2Text = findViewById(R.id.ABOUT2);
        about2Text.setText(R.string.about2);

    }


    /**
     * Handles the Up arrow enabled in onCreate by finishing this activity, which returns to the
     * screen that started it. Other item ids are passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
