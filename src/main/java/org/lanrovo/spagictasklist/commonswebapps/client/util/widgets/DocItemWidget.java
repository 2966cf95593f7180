/*
 * Builds a clickable tile for one document: an icon above a short caption, centred inside a
 * FocusPanel that callers reach through getContainerPanel to attach click handlers. Three
 * constructors feed it. Two look up an attachment by id in a list, one skipping type "liferay" and
 * one keeping only "liferay", and build the caption from a locale-matched description. The third
 * shows a submitted form with its date and a localized task name. When an attachment lookup finds
 * no match the tile stays empty and isInited() returns false. The icon URL comes from
 * getImageFromFileType or getImageFromMimeType, and the first of these branches on isFormData.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.List;

import org.lanrovo.spagictasklist.commons.client.util.MyServiceCacheSingleton;
import org.lanrovo.spagictasklist.commons.client.util.Utils;
import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;

public class DocItemWidget extends VerticalPanel {

    /**
     * Outer click target that wraps the content panel; every constructor creates it as its first
     * step, so getContainerPanel returns it even when the tile is left empty.
     */
    FocusPanel container;
    /**
     * Set only by the form constructor; it stays null for attachment tiles.
     */
    FormDataProxy formData;
    
    /**
     * Switches getImageFromFileType to the form icons, so the form constructor sets it before
     * asking for the image.
     */
    boolean isFormData = false;

    /**
     * Becomes true only as the last step of a constructor, so an early return after a failed
     * attachment lookup leaves it false.
     */
    boolean inited = false;

    /**
     * Matches the attachment whose id equals obrinixId, skipping those of type "liferay". If
     * nothing matches, the constructor returns before adding any child and isInited() stays false.
     */
    public DocItemWidget(String obrinixId, List<AttachmentItemProxy> attachmentsInfo) {
        container = new FocusPanel();

        VerticalPanel content = new VerticalPanel();
        String docName = null;
        
        // Locale code compared exactly against the name of each localized description below.
        String curLocale = MyServiceCacheSingleton.INSTANCE.getMyLocale();
        String descrizione = null;
        if (attachmentsInfo != null){
            for (AttachmentItemProxy attachmentItemProxy : attachmentsInfo) {
                // The first attachment that passes this test wins, because the loop breaks after
                // building its caption.
                if (attachmentItemProxy.getId() != null && attachmentItemProxy.getId().equals(obrinixId) && !"liferay".equals(attachmentItemProxy.getType())) {
                    if (attachmentItemProxy.getLocalizedDescriptions() != null && attachmentItemProxy.getLocalizedDescriptions().size() > 0) {
                        for (VariableItemProxy vip : attachmentItemProxy.getLocalizedDescriptions()) {
                            if (curLocale.equals(vip.getName())){
                                descrizione = vip.getValue();
                                break;
                            }
                        }
                    }
                    // An empty localized value is treated like a missing one and falls back to the
                    // plain description.
                    if (descrizione == null || "".equals(descrizione)){
                        descrizione = attachmentItemProxy.getDescription();
                    }
                    // Worked example: localized text "Contratto", a non-null description and
                    // display name "c.pdf" give the caption "Contratto - c.pdf".
                    if (attachmentItemProxy.getDescription() != null){
                        descrizione += " - ";
                    } else {
                        descrizione = "";
                    }
                    descrizione += attachmentItemProxy.getDisplayName();
                    break;
                }
            }
        }
        // Reaching this with null means no attachment matched, because a match always leaves a
        // string here.
        if (descrizione == null){
            return;
        }
        docName = descrizione;

        // The caption ends with the display name, so that name's extension decides the content
        // type and hence the icon.
        Image image = new Image(getImageFromFileType(docName));
        
        // Captions over 30 characters are cut to 27 plus "...", which keeps them at 30: a
        // 40-character caption shows its first 27 characters followed by the dots.
        String tmpDocName = docName.length() > 30 ? docName.substring(0, 27) + "..." : docName;
        Label label = new NormalLabel(tmpDocName);

        // A blank line sits above the icon, where the form tile puts its date label instead.
        HTML empty = new HTML("<br/>");
        content.add(empty);
        content.add(image);
        content.add(label);

        container.getElement().setAttribute("align", "center");
        container.add(content);
        add(container);
        content.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

        // GWT's default alignment only reaches widgets added after it is set, so the cells already
        // added are centred one by one.
        content.setCellHorizontalAlignment(image, HasHorizontalAlignment.ALIGN_CENTER);
        content.setCellHorizontalAlignment(label, HasHorizontalAlignment.ALIGN_CENTER);

        setStyleName("attachmentItem");
        setWidth("10em");

        // On mobile the tiles float side by side instead of stacking, flowing from the right for
        // right-to-left locales.
        if (JavascriptUtil.isMobile()) {
            getElement().getStyle().setProperty("clear", "none");
            if (LocaleInfo.getCurrentLocale().isRTL()){
                getElement().getStyle().setFloat(Style.Float.RIGHT);
            } else {
                getElement().getStyle().setFloat(Style.Float.LEFT);
            }
        }
        
        inited = true;
    }
    
    public DocItemWidget(String identificativoInterno, String confIdentificativoInterno, FormDataProxy formData) {

        this.formData = formData;
        // Must be set before getImageFromFileType runs below, or the form would get an icon from
        // the content-type lookup instead of the form icons.
        isFormData = true;
        container = new FocusPanel();

        VerticalPanel content = new VerticalPanel();

        //icona pdf per form type "4", altrimenti icona del form di testo
        Image image = new Image(getImageFromFileType(GenericUtil.FORM_PDF.equals(formData.getFormType())?".pdf":""));
        // The date pattern comes from the dictionary entry DATE_HOUR_FORMAT_LOCALE_PROPERTY, with
        // "dd/MM/yyyy" used when that entry is absent.
        Label label = new NormalLabel(GenericUtil.getDateHourFormatted(formData.getSubmissionDate(), MyServiceCacheSingleton.INSTANCE.dictionaryDecode("DATE_HOUR_FORMAT_LOCALE_PROPERTY", "dd/MM/yyyy")));

        if (confIdentificativoInterno == null){
            confIdentificativoInterno = identificativoInterno;
        }
        
        //cerco la descrizione per la lingua corrente
        String curLocale = MyServiceCacheSingleton.INSTANCE.getMyLocale();
        String descrizioneTask = null;
        // Takes the first localization whose name equals the current locale, as the attachment
        // constructors do.
        if (formData.getFormIdLocalizations() != null && formData.getFormIdLocalizations().size() > 0){
            for (VariableItemProxy vip : formData.getFormIdLocalizations()) {
                if (curLocale.equals(vip.getName())){
                    descrizioneTask = vip.getValue();
                    break;
                }
            }
        }
        // With no usable localization, the form id is decoded through the dictionary, together
        // with the task name and the dictionaries carried by the form data.
        if (descrizioneTask == null || "".equals(descrizioneTask)){
            descrizioneTask = MyServiceCacheSingleton.INSTANCE.dictionaryDecode(formData.getFormId(), formData.getFormId(), formData.getTaskName(), Utils.getDictionariesMapFromVariable(formData.getDictionaries()));
        }

        // Keeps the label from ever receiving null.
        if (descrizioneTask == null){
            descrizioneTask = "";
        }

        Label label2 = new NormalLabel(descrizioneTask);

        // The form tile stacks the submission date, then the icon, then the task name.
        content.add(label);
        content.add(image);
        content.add(label2);

        container.getElement().setAttribute("align", "center");
        container.add(content);
        add(container);
        content.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

        content.setCellHorizontalAlignment(image, HasHorizontalAlignment.ALIGN_CENTER);
        content.setCellHorizontalAlignment(label, HasHorizontalAlignment.ALIGN_CENTER);
        content.setCellHorizontalAlignment(label2, HasHorizontalAlignment.ALIGN_CENTER);

        setStyleName("attachmentItem");
        setWidth("10em");

        if (JavascriptUtil.isMobile()) {
            getElement().getStyle().setProperty("clear", "none");
            if (LocaleInfo.getCurrentLocale().isRTL()){
                getElement().getStyle().setFloat(Style.Float.RIGHT);
            } else {
                getElement().getStyle().setFloat(Style.Float.LEFT);
            }
        }
        inited = true;
    }
    
    /**
     * Matches only attachments of type "liferay" whose id equals the document's obrinix name. The
     * title read below is always replaced by the attachment text, or the constructor returns with
     * the tile empty.
     */
    public DocItemWidget(MyDocItemProxy docItemProxy, List<AttachmentItemProxy> attachmentsInfo) {
        container = new FocusPanel();

        VerticalPanel content = new VerticalPanel();
        String docName = docItemProxy.getTitle();
        
        String curLocale = MyServiceCacheSingleton.INSTANCE.getMyLocale();
        String descrizione = null;
        if (attachmentsInfo != null){
            for (AttachmentItemProxy attachmentItemProxy : attachmentsInfo) {
                if (attachmentItemProxy.getId() != null && attachmentItemProxy.getId().equals(docItemProxy.getObrinixName()) && "liferay".equals(attachmentItemProxy.getType())) {
                    if (attachmentItemProxy.getLocalizedDescriptions() != null && attachmentItemProxy.getLocalizedDescriptions().size() > 0) {
                        for (VariableItemProxy vip : attachmentItemProxy.getLocalizedDescriptions()) {
                            if (curLocale.equals(vip.getName())){
                                descrizione = vip.getValue();
                                break;
                            }
                        }
                    }
                    if (descrizione == null || "".equals(descrizione)){
                        descrizione = attachmentItemProxy.getDescription();
                    }
                    if (attachmentItemProxy.getDescription() != null){
                        descrizione += " - ";
                    } else {
                        descrizione = "";
                    }
                    descrizione += attachmentItemProxy.getDisplayName();
                    break;
                }
            }
        }
        if (descrizione == null){
            return;
        }
        docName = descrizione;

        // Unlike the first constructor, the icon comes from the document's own mime type rather
        // than from the caption text.
        Image image = new Image(getImageFromMimeType(docItemProxy.getMimeType()));
        
        // Same 30-character cut as the first constructor.
        String tmpDocName = docName.length() > 30 ? docName.substring(0, 27) + "..." : docName;
        Label label = new NormalLabel(tmpDocName);

        HTML empty = new HTML("<br/>");
        content.add(empty);
        content.add(image);
        content.add(label);

        container.getElement().setAttribute("align", "center");
        container.add(content);
        add(container);
        content.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

        content.setCellHorizontalAlignment(image, HasHorizontalAlignment.ALIGN_CENTER);
        content.setCellHorizontalAlignment(label, HasHorizontalAlignment.ALIGN_CENTER);

        setStyleName("attachmentItem");
        setWidth("10em");

        if (JavascriptUtil.isMobile()) {
            getElement().getStyle().setProperty("clear", "none");
            if (LocaleInfo.getCurrentLocale().isRTL()){
                getElement().getStyle().setFloat(Style.Float.RIGHT);
            } else {
                getElement().getStyle().setFloat(Style.Float.LEFT);
            }
        }
        inited = true;
    }

    /**
     * Use this method to set click handlers on the widget.
     * @return - the container focus panel
     **/
    public HasClickHandlers getContainerPanel() {
        return container;
    }
    
    public boolean isFormData() {
        return isFormData;
    }
    
    public FormDataProxy getFormData() {
        return formData;
    }

    /**
     * For forms it returns acro.png when the name ends in "pdf" and txtform.png otherwise, so the
     * form constructor's "" gives the text icon. For other tiles it maps the name to a content
     * type through GenericUtil, then that type to an icon file. Both paths resolve under the
     * images folder one level above the module base URL.
     */
    private String getImageFromFileType(String docName) {
        String fileImg = "";
        if (isFormData){
            if (docName != null && docName.endsWith("pdf")){
                fileImg = "acro.png";
            } else {
                    fileImg = "txtform.png";
            }
            
            return GWT.getModuleBaseURL() + "../images/" + fileImg;
        }
        
        String mimeType = GenericUtil.getContentTypeFromFilename(docName);
        return GWT.getModuleBaseURL() + "../images/" + GenericUtil.getIconNameFromMimeType(mimeType);
    }
    
    /**
     * Resolves the icon in the same images folder, skipping the filename step because the content
     * type is already known.
     */
    private String getImageFromMimeType(String mimeType) {
        return GWT.getModuleBaseURL() + "../images/" + GenericUtil.getIconNameFromMimeType(mimeType);
    }
    
    
    public boolean isInited() {
        return inited;
    }
    
}
