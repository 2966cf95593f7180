/*
 * Declares the translatable texts of the task list interface as a GWT Messages interface. Each
 * method names a key in the locale's properties files and returns its translated text, with any
 * arguments put into the numbered placeholders in order. The keys cover error and status messages,
 * day and month names, table column titles, form validation texts, and labels for payments,
 * attachments and users.
 */
package org.lanrovo.spagictasklist.commons.client.resources;

import com.google.gwt.i18n.client.Messages;

/**
 * Centralizes all translations of static labels defined in the Task List application.
 * <p/>
 * Example:
 * 
 * <pre>
 * public String lastName();
 * 
 * public String addressFormat(String streetName,String codeNumber,String city);
 * </pre>
 * 
 * has a default.properties file such as:
 * 
 * <pre>
 * lastName = Family name
 * 
 * addressFormat = {0}, {1} {2}
 * </pre>
 * 
 * and a Japanese version in default_jp.properties:
 * 
 * <pre>
 * lastName = \u82D7\u5B57
 * 
 * addressFormat = {0}-{1}-{2}
 * </pre>
 * 
 * 
 */
public interface AppMessages extends Messages {

	/**
	 * entityName is substituted for placeholder {0} in the translated pattern.
	 */
	String failInitTable(String entityName);

	String noTaskFound(String taskId);

	String noFormConfigured();

	String done();

	String failToExecLocallyExecuted(String itemId);

	String errorInvokingObrinix();

	/**
	 * Lets a translation place a text supplied by the caller at {0}.
	 */
	String errorMsg(String errorMsg);

	String failToDeleteInvalidItem(String appName);

	String failToGetInvalidItems(String appName);

	String failToReset();

	String failToInitLocalDatabase();

	String pleaseWait();

	String failedToSave(String objectId);

	String process();

	String task();

	String creationDate();

	String expireDate();

	String taskList();

	String obrinixActor();

	String obrinixURL();

	/**
	 * Day names start at sunday, and the month names below follow calendar order.
	 */
	String sunday();

	String monday();

	String tuesday();

	String wednesday();

	String thursday();

	String friday();

	String saturday();

	String january();

	String february();

	String march();

	String april();

	String may();

	String june();

	String july();

	String august();

	String september();

	String october();

	String november();

	String december();

	/**
	 * taskCreated, taskExpired and taskToComplete each put the task id at {0}.
	 */
	String taskCreated(String taskId);

	String taskExpired(String taskId);

	String taskToComplete(String taskId);

	String week();

	String day();

	String month();

	String noFieldRequired();

	String pdfNotAvailableInMobile();

	/**
	 * xOfY takes no arguments, so any page numbers must already be in the translated text or be
	 * added by the caller.
	 */
	String xOfY();

	String next();

	String previous();

	String first();

	String last();

	String itemInPage();

	String idTitle();

	String nameTitle();

	String processTitle();

	String stateTitle();

	String creationDateTitle();

	String expireDateTitle();

	String exec();

	String lock();

	String reject();

	String pendingTask(String taskId);

	String calendar();

	String user();

	String invalidUsername();

	String working();

	/**
	 * Status labels are fixed strings with no arguments.
	 */
	String statusNotGenerated();

	String statusCompleted();

	String statusCancelled();

	String statusExpired();

	String statusUnknown();

	String statusStarted();

	String statusGenerated();

	String save();

	String cancel();

	/**
	 * The validation messages that follow take the field label as {0}.
	 */
	String missingMandatoryField(String field);

	String invalidDateForField(String field);

	String invalidValueForLongField(String field);

	String invalidValueForDoubleField(String field);

	String invalidValueForField(String field);

	/**
	 * field fills {0} and maxLength fills {1}; the length is passed as a string, so any number
	 * formatting is done before the call.
	 */
	String valueTooLongForField(String field, String maxLength);

	String refresh();

	String backToList();

	String errorContactAdmin();

	String myServices();

	String selectAnItemMyservices();

	String processData();

	String contacts();

	String noCommunicationAvailable();

	String status();

	String startDate();

	String notification();

	String none();

	String communications();

	String attachments();

	String upload();

	String identifier();

	String type();

	String attachment();

	String successfullyDone();

	String taskAssignedNotification();

	String trackId();

	String track();

	String login();

	String logout();

	String password();

	String taskAvailable();

	String taskAssignedToCurrentActor();

	String fillForm();

	String fillPDF();

	String confirmAbort();

	String errorAttachmentIsMandatory();

	String description();

	String file();

	String browseMyDocuments();

	String fileFromlocalFS();

	String fileFromMyDocs();

	String select();

	String message();

	String date();

	String close();

	String lastModificationDate();

	String title();

	String detail();

	String eServiceHistory();

	String invalidValueForHours();

	String invalidValueForMinutes();

	String line();

	String email();

	String fax();

	String phone();

	String requestSubmittedVerifyLater();

	String requestEmptyHistory();

	String pdfStartInstructions();

	String requestClosed();

	String searchUserByMail();

	String userNotRegistered();

	String search();

	String proceed();

	String noUserFoundWithSpecifiedEmail();

	String selectUser();

	String fillInAndChooseCommunication();

	/**
	 * userName fills {0} and userMail fills {1}.
	 */
	String userFound(String userName, String userMail);

	String newPendingCommunication();

	String cancelEservice();

	String userContacts();

	String noInfoAvailable();

	String userFullName();

	String hour();

	String payment();

	String signature();

	/**
	 * role fills {0}.
	 */
	String taskAssignedToRole(String role);

	String manualAnnotations();

	String exportAsPdf();

	String icNumber();

	String filters();

	String assignedTo();

	String cardNumber();

	String cardHolder();

	String expirationMonth();

	String expirationYear();

	String stateOfPayment();

	String eserviceCost();

	String paymentData();

	String pay();

	String proceedWithPayment();

	String paid();

	String unpaid();

	/**
	 * documentName fills {0}.
	 */
	String docRemovedWarning(String documentName);

	String warning();

	String error();

	String complaintsReport();

	String from();

	String to();

	String download();

	String askForCancellation();

	String askedForCancellation();

	String submit();

	String startNewProcess();

	String startProcess();

	String invalidProcessName();

	/**
	 * Each new method needs a matching key in the properties files, because the method name is the
	 * key that is looked up.
	 */
	String configuration();
}
