package org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory;

import com.google.web.bindery.requestfactory.vm.impl.Deobfuscator;
import com.google.web.bindery.requestfactory.vm.impl.OperationData;
import com.google.web.bindery.requestfactory.vm.impl.OperationKey;

import java.util.Arrays;

/**
 * Mapping information needed for de-obfuscation.
 */
public final class ConsoleRequestFactoryDeobfuscatorBuilder extends Deobfuscator.Builder {

  /**
   * Fills the inherited builder with every lookup the server needs to resolve RequestFactory
   * payloads: domain class names to proxy names, type tokens to proxy names, and operation tokens
   * to method data. All 22 domain mappings, 24 type tokens and 31 operations are added here, so
   * the set is fixed once the constructor returns, and the final class cannot add more. ValueProxy
   * and BaseProxy get type tokens too, so those library types resolve like the application
   * proxies. Each operation block sits in its own braces only so the local named operation can be
   * declared again in the next block.
   */
  public ConsoleRequestFactoryDeobfuscatorBuilder() {

    // org.eclipse.ebpm.workflow.utils.Communication -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy
    withClientToDomainMappings("org.eclipse.ebpm.workflow.utils.Communication", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy"));

    // org.lanrovo.spagictasklist.commons.shared.ProcessInstance -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commons.shared.ProcessInstance", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy"));

    // org.lanrovo.spagictasklist.commons.shared.Task -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commons.shared.Task", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy"));
    // org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.FilterValue -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FilterValueProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.FilterValue", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FilterValueProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.FormData -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.FormData", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.GenericSearchFilter -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.GenericSearchFilter", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.MyResult -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.MyResult", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.MyServiceUser -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.MyServiceUser", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.ProcessDetail -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.ProcessDetail", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceDetail -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceDetail", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceList -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.ProcessInstanceList", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.RequestFilter -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.RequestFilterProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.RequestFilter", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.RequestFilterProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.ServerInfo -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.ServerInfo", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.StringList -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.StringList", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.TaskFormDetail -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.TaskFormDetail", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.TaskList -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.TaskList", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollection -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollection", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy"));

    // org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollectionList -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy
    withClientToDomainMappings("org.lanrovo.spagictasklist.commonswebapps.shared.VariableItemNamedCollectionList", Arrays.asList("org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy"));

    // [tB1Dozz0_scyPywvVb8nFzORkwM=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy
    withRawTypeToken("tB1Dozz0_scyPywvVb8nFzORkwM=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy");

    // [EB3F5Khwz6CzTb12SFXxAmzjIzY=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy
    withRawTypeToken("EB3F5Khwz6CzTb12SFXxAmzjIzY=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy");

    // [DFw1g4mSmYTdzlefbSBKexN6eN4=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FilterValueProxy
    withRawTypeToken("DFw1g4mSmYTdzlefbSBKexN6eN4=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FilterValueProxy");

    // [9zAngj$3pHda2Ym7lrdLTvq38yg=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy
    withRawTypeToken("9zAngj$3pHda2Ym7lrdLTvq38yg=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy");

    // [NSBoNL1rdh6IXNiP7jakkC4A1VE=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy
    withRawTypeToken("NSBoNL1rdh6IXNiP7jakkC4A1VE=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy");

    // [bB9qNNkYcCvK55FrFXTi5lmmj2w=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy
    withRawTypeToken("bB9qNNkYcCvK55FrFXTi5lmmj2w=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy");

    // [JY6a7e1yMbJjvq6GNhrQ9_UaLt4=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy
    withRawTypeToken("JY6a7e1yMbJjvq6GNhrQ9_UaLt4=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy");

    // [8JDbs7k4MFePP$D9$x3cM20G_Mc=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy
    withRawTypeToken("8JDbs7k4MFePP$D9$x3cM20G_Mc=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy");

    // [wC8we7iIouLaOGF7Fbfdnyi75a0=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy
    withRawTypeToken("wC8we7iIouLaOGF7Fbfdnyi75a0=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy");

    // [etKou94Big1EpXXJJUuV5CC_nAw=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy
    withRawTypeToken("etKou94Big1EpXXJJUuV5CC_nAw=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy");

    // [O2caVovSYxbGk_roerPHrtfyQP0=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy
    withRawTypeToken("O2caVovSYxbGk_roerPHrtfyQP0=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy");

    // [LCiPe1fMsiySe6zM$c9odQ$Myfw=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy
    withRawTypeToken("LCiPe1fMsiySe6zM$c9odQ$Myfw=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy");

    // [lVPSsts_erPrgkvnKpiDinHFcQw=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy
    withRawTypeToken("lVPSsts_erPrgkvnKpiDinHFcQw=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy");

    // [dkwdn0_Aq1nXyGDxj84OuuD0xVA=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.RequestFilterProxy
    withRawTypeToken("dkwdn0_Aq1nXyGDxj84OuuD0xVA=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.RequestFilterProxy");

    // [KhxAMCuVszWBW30CfqG7CkeDFcM=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy
    withRawTypeToken("KhxAMCuVszWBW30CfqG7CkeDFcM=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy");

    // [npBpZnMvyi9EBfEfoQA5SJ2TpaI=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy
    withRawTypeToken("npBpZnMvyi9EBfEfoQA5SJ2TpaI=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy");

    // [Uz3eqHHhD47hnCc4N1HWlpuAs6c=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy
    withRawTypeToken("Uz3eqHHhD47hnCc4N1HWlpuAs6c=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy");

    // [2t8oQ9oTHJmxo0_lE8d7tlFtYN4=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy
    withRawTypeToken("2t8oQ9oTHJmxo0_lE8d7tlFtYN4=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy");

    // [MlsJyj8GUaByc1Eqe9M2kEZ0t9U=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy
    withRawTypeToken("MlsJyj8GUaByc1Eqe9M2kEZ0t9U=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy");

    // [zzrKD6uWiBPO2xEd7rw44qqyqY0=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy
    withRawTypeToken("zzrKD6uWiBPO2xEd7rw44qqyqY0=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy");

    // [DyV7ag$udtEhfGoWjW_UzJzsG9k=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy
    withRawTypeToken("DyV7ag$udtEhfGoWjW_UzJzsG9k=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy");

    // [PLNVdOnMdULMFsKw1tt2EvuIV$w=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy
    withRawTypeToken("PLNVdOnMdULMFsKw1tt2EvuIV$w=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy");

    // [8KVVbwaaAtl6KgQNlOTsLCp9TIU=] -> com.google.web.bindery.requestfactory.shared.ValueProxy
    withRawTypeToken("8KVVbwaaAtl6KgQNlOTsLCp9TIU=", "com.google.web.bindery.requestfactory.shared.ValueProxy");

    // [FXHD5YU0TiUl3uBaepdkYaowx9k=] -> com.google.web.bindery.requestfactory.shared.BaseProxy
    withRawTypeToken("FXHD5YU0TiUl3uBaepdkYaowx9k=", "com.google.web.bindery.requestfactory.shared.BaseProxy");


    // [MStB8KGAwHIzVckb1G$1Yy72PBs=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ServerInfo; Request loadServerInfo(boolean);
    {
      // Descriptors use JVM type syntax, where Z is a primitive boolean, so "(Z)" is one boolean
      // parameter. The client descriptor always returns Request, while the domain descriptor
      // carries the real return type, here ServerInfo. Both must agree on every parameter
      // position. This is the only operation in the InfoRequest context; 6 use DocRequest and the
      // other 24 use TaskListRequest.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Z)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ServerInfo;")
	    .withMethodName("loadServerInfo")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$InfoRequest")
	    .build();
      // The key must match exactly the token the client sends for loadServerInfo; a request with
      // any other token finds no entry here. If the method's name, parameters or context change,
      // the client's token changes too, so this key and both descriptors must be updated together.
      withOperation(new OperationKey("MStB8KGAwHIzVckb1G$1Yy72PBs="), operation);
    }

    // [FPqdJhjSaWpwc4m542rrlvtmYls=] : Ljava/util/List; Request getUserOrganizations(String, boolean);
    {
      // "(Ljava/lang/String;Z)" reads as (String, boolean). The return type is the raw
      // java.util.List because descriptors carry no generic arguments, so the element type cannot
      // be checked from this entry.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Z)Ljava/util/List;")
	    .withMethodName("getUserOrganizations")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      // getUserOrganizations, getUserOrganizationRoles and getUserRoles share identical
      // descriptors and context, so only the method name and key tell them apart. Copying one of
      // these blocks without changing both would send calls to the wrong domain method.
      withOperation(new OperationKey("FPqdJhjSaWpwc4m542rrlvtmYls="), operation);
    }

    // [9nd3$WOmCc6QZzKqDgYMeFDNqTM=] : Ljava/lang/Boolean; Request isBackOffice(String, String, String, boolean);
    {
      // Three Strings followed by Z, a primitive boolean, in that order. The domain method returns
      // the Boolean wrapper, which, unlike boolean, can be null.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Ljava/lang/Boolean;")
	    .withMethodName("isBackOffice")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("9nd3$WOmCc6QZzKqDgYMeFDNqTM="), operation);
    }

    // [HCPBdTkCPgbdpu0NzNeGh6wRBRs=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser; Request getUserDetail(String);
    {
      // getUserDetail and searchPortalUserByMail have the same descriptors, one String in and
      // MyServiceUser out, and the same DocRequest context. The method name alone selects which
      // domain method runs.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser;")
	    .withMethodName("getUserDetail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("HCPBdTkCPgbdpu0NzNeGh6wRBRs="), operation);
    }

    // [DvPAkKzehl$LvEjf6KY5c8$nBBo=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser; Request searchPortalUserByMail(String);
    {
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser;")
	    .withMethodName("searchPortalUserByMail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("DvPAkKzehl$LvEjf6KY5c8$nBBo="), operation);
    }

    // [rSXS2z4wbmnvVeVCmhR$KC8i$Po=] : Ljava/util/List; Request getUserOrganizationRoles(String, boolean);
    {
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Z)Ljava/util/List;")
	    .withMethodName("getUserOrganizationRoles")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("rSXS2z4wbmnvVeVCmhR$KC8i$Po="), operation);
    }

    // [wPZYScYdL5VNX3oqqCxV1wu2suA=] : Ljava/util/List; Request getUserRoles(String, boolean);
    {
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Z)Ljava/util/List;")
	    .withMethodName("getUserRoles")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("wPZYScYdL5VNX3oqqCxV1wu2suA="), operation);
    }

    // [2Q$GHC8tuijD3V_HQSE3zD6Vs0k=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessDetail; Request loadProcessDetail(String, String, String);
    {
      // The request context is the binary name of a nested interface, so TaskListRequest follows a
      // $ rather than a dot. The dotted source form is a different string and would not name the
      // same class.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessDetail;")
	    .withMethodName("loadProcessDetail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("2Q$GHC8tuijD3V_HQSE3zD6Vs0k="), operation);
    }

    // [9LGvFyI9WpY9JQgkVaIEiaXrzDQ=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskFormDetail; Request getTaskFormDetail(String, Task, boolean, boolean, boolean);
    {
      // Here the two descriptors differ in a parameter. The client sends a TaskProxy where the
      // domain method takes org.lanrovo.spagictasklist.commons.shared.Task, the same pair
      // registered in the domain mappings above. The trailing ZZZ are three primitive booleans.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;ZZZ)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;ZZZ)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskFormDetail;")
	    .withMethodName("getTaskFormDetail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("9LGvFyI9WpY9JQgkVaIEiaXrzDQ="), operation);
    }

    // [DiJHXy2hguwHJF4mZFhut6VcAXk=] : Ljava/util/List; Request getTaskListForActorAndAssignedToActor(String, String, String, String, GenericSearchFilter, GenericSearchFilter, GenericSearchFilter);
    {
      // Seven parameters: four Strings, then three GenericSearchFilter values that are
      // GenericSearchFilterProxy on the client side. The descriptors fix the order, so arguments
      // are matched by position.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Ljava/util/List;")
	    .withMethodName("getTaskListForActorAndAssignedToActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      // This operation and getTaskListForActorAndAssignedToActorByTrackId have identical
      // descriptors and context. Each key must stay paired with its own method name.
      withOperation(new OperationKey("DiJHXy2hguwHJF4mZFhut6VcAXk="), operation);
    }

    // [GEeagnuU5f9hcLKM7nrFd49ouaM=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListAssignedToActor(String, String, String, GenericSearchFilter);
    {
      // getTaskListAssignedToActor and getTaskListForActor share this exact descriptor pair: three
      // Strings and one filter, returning TaskList.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListAssignedToActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("GEeagnuU5f9hcLKM7nrFd49ouaM="), operation);
    }

    // [vL01JrZjdF3AMUMDkS428MXfr9E=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request abortOnCancelRequest(Long, String);
    {
      // Ljava/lang/Long; is the boxed Long, not the primitive J, so the first argument may be
      // null. Compare setGlobalVariable, whose last parameter is a primitive long.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("abortOnCancelRequest")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("vL01JrZjdF3AMUMDkS428MXfr9E="), operation);
    }

    // [eOUIg_rCWdRa__NBCcVzObn2YXU=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListAssignedByRole(String, String, String, String, GenericSearchFilter);
    {
      // Same shape as getTaskListAssignedToActor with one more leading String: four Strings, then
      // the filter.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListAssignedByRole")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("eOUIg_rCWdRa__NBCcVzObn2YXU="), operation);
    }

    // [zolkCGkmCBG7M6TpkhuVoFmAX_U=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/StringList; Request getAttachmentNamesForProcessInstance(Long);
    {
      // Returns StringList, a type with its own proxy mapping and type token above, rather than a
      // raw List.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/StringList;")
	    .withMethodName("getAttachmentNamesForProcessInstance")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("zolkCGkmCBG7M6TpkhuVoFmAX_U="), operation);
    }

    // [GK3UWSw$WtZLmo8YLrhKEC1ScEo=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request rejectTask(String, Task);
    {
      // rejectTask and acceptTask have identical descriptors, a String plus TaskProxy on the
      // client and Task on the domain side. They differ only in method name and key.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("rejectTask")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("GK3UWSw$WtZLmo8YLrhKEC1ScEo="), operation);
    }

    // [DZG_6CCX9xl8CQ7Ha5fQyLVadSg=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListForActor(String, String, String, GenericSearchFilter);
    {
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListForActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("DZG_6CCX9xl8CQ7Ha5fQyLVadSg="), operation);
    }

    // [WkpN3j64zhZdy2IdrNnOmcQevdM=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request setCommunicationsInProcess(Long, String, boolean);
    {
      // (Long, String, boolean): a boxed Long, a String and a primitive boolean Z.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;Z)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("setCommunicationsInProcess")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("WkpN3j64zhZdy2IdrNnOmcQevdM="), operation);
    }

    // [_JKoNUqglHXkPka6k5EWd$YjUDU=] : Ljava/util/List; Request getTaskListForActorAndAssignedToActorByTrackId(String, String, String, String, GenericSearchFilter, GenericSearchFilter, GenericSearchFilter);
    {
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Ljava/util/List;")
	    .withMethodName("getTaskListForActorAndAssignedToActorByTrackId")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("_JKoNUqglHXkPka6k5EWd$YjUDU="), operation);
    }

    // [KERMDnAKKg$pJ2iTLFWZAIsRLnA=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request acceptTask(String, Task);
    {
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("acceptTask")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("KERMDnAKKg$pJ2iTLFWZAIsRLnA="), operation);
    }

    // [662XBHDio72lluoqWriCFBJ2CNU=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskList(String, GenericSearchFilter);
    {
      // getTaskList takes only a String and one filter. Its key is distinct from the other
      // TaskList queries, whose names and parameter lists differ.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskList")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("662XBHDio72lluoqWriCFBJ2CNU="), operation);
    }

    // [XMnJqWbP6ZBVj6XUBldSp61a288=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request startProcess(String, String, String);
    {
      // The client descriptor is the same as loadProcessDetail's, three Strings returning Request.
      // Only the domain return type, MyResult here, and the method name separate the two.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("startProcess")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("XMnJqWbP6ZBVj6XUBldSp61a288="), operation);
    }

    // [7JAQwDuwgDgMfz6h36cKA_TKA3Q=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request setGlobalVariable(String, String, long);
    {
      // J is the descriptor letter for a primitive long, so
      // "(Ljava/lang/String;Ljava/lang/String;J)" is (String, String, long), and the last argument
      // cannot be null.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;J)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;J)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("setGlobalVariable")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("7JAQwDuwgDgMfz6h36cKA_TKA3Q="), operation);
    }

    // [E5qdLNbxmnVVKXiDadrGORItwkY=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceDetail; Request getProcessInstanceDetail(String, ProcessInstance, boolean, boolean);
    {
      // The second parameter pairs ProcessInstanceProxy with
      // org.lanrovo.spagictasklist.commons.shared.ProcessInstance, matching the domain mapping
      // registered above. ZZ adds two primitive booleans.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/ProcessInstanceProxy;ZZ)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/ProcessInstance;ZZ)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceDetail;")
	    .withMethodName("getProcessInstanceDetail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("E5qdLNbxmnVVKXiDadrGORItwkY="), operation);
    }

    // [8Y7Qu3JY6iWywcpTqcu1OqGWbN8=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request executeTask(String, Task, List);
    {
      // The third parameter is a raw java.util.List on both sides. Its element type is not
      // recorded, so this entry alone does not say what the list holds.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;Ljava/util/List;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;Ljava/util/List;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("executeTask")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("8Y7Qu3JY6iWywcpTqcu1OqGWbN8="), operation);
    }

    // [wtgd5jvXLsQRNwTZCZGhF5InZYU=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceList; Request getProcessInstancesByActor(String, String, boolean);
    {
      // (String, String, boolean), returning ProcessInstanceList, which has its own proxy mapping
      // above.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Z)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceList;")
	    .withMethodName("getProcessInstancesByActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("wtgd5jvXLsQRNwTZCZGhF5InZYU="), operation);
    }

    // [j469IReHPHD2VL8M9O7gWK1a1Ew=] : Ljava/util/List; Request getProcessConfigurations(String);
    {
      // Returns a raw List, so, as with the other List-returning operations, the element type is
      // not visible here.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;)Ljava/util/List;")
	    .withMethodName("getProcessConfigurations")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("j469IReHPHD2VL8M9O7gWK1a1Ew="), operation);
    }

    // [ZalGu5KWW2cIoCIhrB_oEMC$FUI=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/FormData; Request getFormData(Task);
    {
      // The only parameter is TaskProxy on the client and Task on the domain side. Unlike the
      // other Task operations, no String comes first.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Lorg/lanrovo/spagictasklist/commons/shared/Task;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/FormData;")
	    .withMethodName("getFormData")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("ZalGu5KWW2cIoCIhrB_oEMC$FUI="), operation);
    }

    // [VKnBb0cT6ASfHiOJI1sEDmpq84g=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListForProcessInstance(String, Long);
    {
      // (String, Long): the boxed Long may be null, unlike a primitive J parameter.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/Long;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/Long;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListForProcessInstance")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("VKnBb0cT6ASfHiOJI1sEDmpq84g="), operation);
    }

    // [sMBQaAXWSEa4_BKw$UbnO0q0yq8=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request setMyDocsInProcess(Long, List);
    {
      // A boxed Long, then a raw List whose element type the descriptor does not record.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;Ljava/util/List;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;Ljava/util/List;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("setMyDocsInProcess")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("sMBQaAXWSEa4_BKw$UbnO0q0yq8="), operation);
    }

    // [1hxx24tF2CDV$yW8LdzEffJ8bOM=] : Ljava/util/List; Request getProcesses();
    {
      // "()" means no parameters. The client side still returns Request, and the domain side
      // returns a raw List.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("()Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("()Ljava/util/List;")
	    .withMethodName("getProcesses")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("1hxx24tF2CDV$yW8LdzEffJ8bOM="), operation);
    }

    // [6Kyf_A2pbIw0uaILn6oNtoaC5Ns=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request abort(Long);
    {
      // A single boxed Long. abort and abortOnCancelRequest are separate operations with separate
      // keys, and the latter takes an extra String.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("abort")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      // Last registration. All 24 TaskListRequest operations, together with the 6 DocRequest ones
      // and the 1 InfoRequest one, are in place before the constructor returns.
      withOperation(new OperationKey("6Kyf_A2pbIw0uaILn6oNtoaC5Ns="), operation);
    }
  }
}
