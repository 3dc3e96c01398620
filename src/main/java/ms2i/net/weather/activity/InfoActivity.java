/*
 * Shows one of three fixed French HTML pages (documentation, legal notice or author details) in a
 * WebView, chosen by an integer extra in the launching intent. onCreate reads the extra, inflates
 * the layout, builds the page with getInformation and loads it as HTML text using the MIME type
 * and charset constants from Global. An index that matches none of the constants gives a page with
 * only the HTML shell.
 */
package ms2i.net.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

import ms2i.net.weather.Global;
import ms2i.net.weather.R;

/**
 * Callers choose the page by putting INDEX_DOC, INDEX_LEGAL_INFOS or INDEX_ABOUT under the
 * INFORMATION_TYPE key of the launching intent; the activity keeps no other state.
 */
public class InfoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, which matches none of the index constants, so the page then
		// shows only its empty HTML shell.
		Intent intent = getIntent();		
		/*
		* get the index of the information type in order to display it
		*/
		int indexInfo = intent.getIntExtra(INFORMATION_TYPE, -1);		
		// The layout must be set before findViewById, otherwise the WebView lookup finds no view.
		setContentView(R.layout.information);		
		
		WebView info = (WebView) findViewById(R.id.information);
		// For example, indexInfo 2 builds the legal page, while 3 matches no constant and gives a
		// page with no body text.
		String infoText = getInformation(indexInfo);
		// loadData takes the page as text, not as a URL; the two Global constants declare it as
		// UTF-8 HTML.
		info.loadData(infoText, Global.DEFAULT_HTML_MIME_TYPE, Global.DEFAULT_CHARACTER_ENCODING);
	} // protected void onCreate(Bundle savedInstanceState)
	
	
	/**
	 * get the requested information
	 * @param information_type
	 * @return
	 */
	private String getInformation(Integer information_type) {
		
		// Every page starts with the same head and open body, and one branch below appends its
		// section to it.
		String result = "<!DOCTYPE html><html><head><meta charset='UTL-8'><title>Météo locale : Documentation</title></head><body>";
		// Upper-casing with a fixed French locale makes the title's case mapping independent of
		// the device locale.
		final String appTitle = getString(R.string.app_name).toUpperCase(Locale.FRANCE);
		
		// The Integer parameter is unboxed for each comparison with the int constants, so values
		// are compared, not references; it always arrives boxed from an int, so it is never null
		// here.
		if (information_type == INDEX_DOC) {
			String doc = "<b>" + appTitle + " : DOCUMENTATION</b><br /><br />";
			doc += "Cette application permet d'obtenir la météo et les prévisions météo pour la localisation mesurée par l'appareil (mobile, tablette, etc). <br /><br />";
			doc += "En d'autres termes, vous pouvez avoir en quasi temps réel la météo et les prévisions météo (sur 4 jours) de l'endroit où vous vous trouvez<br /><br />";
			
			doc += "<b>Mesure de la localisation</b><br /><br />";
			doc += "Dans un premier temps, la localisation (latitude et longitude) est mesurée et affichée sur la carte géographique. <br />Au fur et à fur des déplacements, le marqueur de positionnement se déplace sur la carte géographique pour indiquer la position mesurée.<br /><br />";
			
			doc += "<b>Téléchargement des données météo</b><br /><br />";
			doc += "Ensuite, à intervals réguliers et à partir des données de location, un site météo mettant à disposition des données météo est interrogé via internet et les données météo sont téléchargées. Celles-ci sont affichées et le marqueur indiquant la position correspondante aux données météo téléchargées est mis à jour sur la carte géographique.<br /><br />";
			
			doc += "<b>Info</b><br /><br />";
			doc += "Pour que cette application puisse fonctionner correctement, les fonctionnalités de \"localisation\" et de \"connection au réseau Internet\" doivent être activées pendant son fonctionnement.<br /><br />";
			doc += "Dans la version du logiciel distribué gratuitement, tous les pays ne disposent pas de la mise à jour des données de météo.";
			
			// Each branch builds its section in a local string and appends it once; because the
			// branches are exclusive, at most one section is added.
			result += doc;
			
		} else if (information_type == INDEX_LEGAL_INFOS) {
			String legalInfo = "<b>" + appTitle + " : INFORMATIONS LEGALES</b><br /><br />";
			
			legalInfo += "<b>Limites de Garantie</b><br /><br />";
			legalInfo += "Le logiciel mis à disponition gratuitement est fourni \"en l'état\" sans autre garantie, expresse ou tacite, et notamment sans aucune garantie sur sa valeur commerciale, son caractère sécurisé, innovant ou pertinent.<br />";
			legalInfo += "En particulier, l'auteur ne garantit pas que le logiciel est exempt d'erreur, qu'il fonctionnera sans interruption, qu'il sera compatible avec l'équipement hôte  et sa configuration logicielle, ni qu'il remplira les besoins attentus de l'utilisateur.<br />";
			legalInfo += "Il relève de la responsabilité de l'utilisateur de contrôler l'adéquation du produit à ses besoins, de son bon fonctionnement et de s'assurer qu'il ne causera pas de dommages aux personnes et aux biens.<br /><br />";
			legalInfo += "Ce logiciel ne peut pas être utilisé en milieu professionnel et l'utilisateur accepte pleinement cela.<br /><br />";
			
			legalInfo += "<b>Frais éventuels</b><br /><br />";
			legalInfo += "Pour utiliser le logiciel, l'utilisateur doit posséder une connexion Internet. Il incombe à l'utilisateur de fournir tous les équipements nécessaires pour accéder à Internet ou permettre la communication avec le logiciel.<br />";
			legalInfo += "Le cas échéant, l'utilisateur accepte d'être soumis au paiement auprès des tiers, sans se limiter au Fournisseur d'Accès Internet, des frais et coûts supplémentaires liés à l'utilisation de ce logiciel.<br /><br />";
			
			legalInfo += "<b>Décharge de responsabilité</b><br /><br />";
			legalInfo += "Dans tous les cas, l'utilisateur reconnait que l'auteur de ce logiciel ne peut pas être reconnu responsable de quelque préjudice que ce soit. Dans le cas contraire, l'utilisateur s'engage à désinstaller immédiatement le logiciel et à ne pas l'utiliser.<br /><br />";
			
			legalInfo += "<b>Copyright</b><br /><br />";
			legalInfo += getString(R.string.all_rights_reserved).toUpperCase(Locale.FRANCE);
			
			result += legalInfo;
			
		} else if (information_type == INDEX_ABOUT) {
			String about = "<b>" + appTitle + " : A PROPOS DE L'AUTEUR</b><br /><br />";
			
			about += "Jean DUPONT<br />";
			about += "Ingénieur Informatique<br /><br />";
			about += "Tél. 00 00 00 00 00<br />";
			about += "<a href='mailto:author@mail.example'>author@mail.example</a>";
			
			result += about;
		}; // if (information_type == INDEX_DOC)
		
		// The closing tags are appended in every case, including when no section matched.
		return result + "</body></html>";
	} // private String getInformation(Integer information_type)
	
	// ***************************************************** CONSTANTES ****************************** //
	// the extras key
	public final static String INFORMATION_TYPE = "infoType";
	// index for the documentation
	public final static int INDEX_DOC = 1;
	// index for information about all rights
	public final static int INDEX_LEGAL_INFOS = 2;	
	// index for about the author
	public final static int INDEX_ABOUT = 4;
	// ***************************************************** CONSTANTES ****************************** //
	
} // Class InfoActivity
