/*
 * Fills the RequestFactory library's mapping builder with fixed lookup tables for
 * ConsoleRequestFactory, so that identifiers arriving from the client can be resolved to Java
 * types and service methods. The constructor makes three groups of calls on the inherited builder.
 * The first pairs each domain class with the proxy interface that represents it. The second pairs
 * opaque type tokens with proxy binary names. The third pairs operation keys with OperationData
 * records, each naming a method, its request context and its client and domain JVM descriptors.
 * Every value is a literal, so these entries must stay in step with the proxy interfaces, request
 * contexts and domain methods they name.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory;

import com.google.web.bindery.requestfactory.vm.impl.Deobfuscator;
import com.google.web.bindery.requestfactory.vm.impl.OperationData;
import com.google.web.bindery.requestfactory.vm.impl.OperationKey;

import java.util.Arrays;

/**
 * Mapping information needed for de-obfuscation.
 */
public final class ConsoleRequestFactoryDeobfuscatorBuilder extends Deobfuscator.Builder {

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

    // [wTvOH2vn9L8LcEsTnqCdYvSoYag=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy
    withRawTypeToken("wTvOH2vn9L8LcEsTnqCdYvSoYag=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.AttachmentItemProxy");

    // [PGOYdEIpXLoUrJpiQvMPzgZ6W$8=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy
    withRawTypeToken("PGOYdEIpXLoUrJpiQvMPzgZ6W$8=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.CommunicationProxy");

    // [n001LjU3z_72d5yp57NwB7v4DZc=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FilterValueProxy
    withRawTypeToken("n001LjU3z_72d5yp57NwB7v4DZc=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FilterValueProxy");

    // [B33Kpuzxc52uoFxUvxr7gdeJvGg=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy
    withRawTypeToken("B33Kpuzxc52uoFxUvxr7gdeJvGg=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy");

    // [CvD4im$_CVyPm0rlq8pz2SyPKbE=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy
    withRawTypeToken("CvD4im$_CVyPm0rlq8pz2SyPKbE=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.GenericSearchFilterProxy");

    // [uHW4jTuEswEjPb6jisLbT2Jdu3I=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy
    withRawTypeToken("uHW4jTuEswEjPb6jisLbT2Jdu3I=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyDocItemProxy");

    // [m5XPouznqJXRTj0Gga1l_L0dXdQ=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy
    withRawTypeToken("m5XPouznqJXRTj0Gga1l_L0dXdQ=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyResultProxy");

    // [MGHSKZeqp10hpQ3xIi5Nwtvkb6Q=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy
    withRawTypeToken("MGHSKZeqp10hpQ3xIi5Nwtvkb6Q=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.MyServiceUserProxy");

    // [NZmEtzTcY6g4tUUdMZXCIsaixRw=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy
    withRawTypeToken("NZmEtzTcY6g4tUUdMZXCIsaixRw=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.PagingInfoProxy");

    // [mA8r8rBjywBUzvTInjc_QEBzUvE=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy
    withRawTypeToken("mA8r8rBjywBUzvTInjc_QEBzUvE=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessDetailProxy");

    // [gdtPcvEjFXzcGl8cmGjWIwk$Yfk=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy
    withRawTypeToken("gdtPcvEjFXzcGl8cmGjWIwk$Yfk=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceDetailProxy");

    // [NqRqgjXi_$3R6BvH3MoH9Rm75G4=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy
    withRawTypeToken("NqRqgjXi_$3R6BvH3MoH9Rm75G4=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceListProxy");

    // [1_roBkvjoptVXNxtZej$olnl5Q4=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy
    withRawTypeToken("1_roBkvjoptVXNxtZej$olnl5Q4=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ProcessInstanceProxy");

    // [Sf4q7KUDw2wxUwM0if4UTssV2UQ=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.RequestFilterProxy
    withRawTypeToken("Sf4q7KUDw2wxUwM0if4UTssV2UQ=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.RequestFilterProxy");

    // [OqpR3lVmAOO_znVpY_nXmY$I6PA=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy
    withRawTypeToken("OqpR3lVmAOO_znVpY_nXmY$I6PA=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy");

    // [GZD_vX_qcbQbJSXU6wDZ7_nQcY4=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy
    withRawTypeToken("GZD_vX_qcbQbJSXU6wDZ7_nQcY4=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.StringListProxy");

    // [UE2xX3XLLxV$H$kWgukVQo9lddU=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy
    withRawTypeToken("UE2xX3XLLxV$H$kWgukVQo9lddU=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskFormDetailProxy");

    // [k6uWneunrq9rgB9GxTX0zT9gXqQ=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy
    withRawTypeToken("k6uWneunrq9rgB9GxTX0zT9gXqQ=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskListProxy");

    // [PPNx2hxCQ8c6wzg$JYwSmRi2nfg=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy
    withRawTypeToken("PPNx2hxCQ8c6wzg$JYwSmRi2nfg=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy");

    // [eXAAlDSmWKhv$07nusdE2qFPuy8=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy
    withRawTypeToken("eXAAlDSmWKhv$07nusdE2qFPuy8=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy");

    // [hPQslAvWRFu89Ky7QWmmQzn_Yqg=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy
    withRawTypeToken("hPQslAvWRFu89Ky7QWmmQzn_Yqg=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy");

    // [txrdRVY_pNsQTIsQFELCYjbEfHA=] -> org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy
    withRawTypeToken("txrdRVY_pNsQTIsQFELCYjbEfHA=", "org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy");

    // [8KVVbwaaAtl6KgQNlOTsLCp9TIU=] -> com.google.web.bindery.requestfactory.shared.ValueProxy
    withRawTypeToken("8KVVbwaaAtl6KgQNlOTsLCp9TIU=", "com.google.web.bindery.requestfactory.shared.ValueProxy");

    // [FXHD5YU0TiUl3uBaepdkYaowx9k=] -> com.google.web.bindery.requestfactory.shared.BaseProxy
    withRawTypeToken("FXHD5YU0TiUl3uBaepdkYaowx9k=", "com.google.web.bindery.requestfactory.shared.BaseProxy");


    // [6dx_urFq03gEQeH_5nQkBmmrAOc=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ServerInfo; Request loadServerInfo(boolean);
    {
      // The surrounding braces give each operation variable its own scope, so the next block can
      // declare a variable with the same name; without them the repeated declaration would not
      // compile. The descriptor (Z) means one primitive boolean. This is the only entry bound to
      // the InfoRequest context. The client method returns a Request, while the server method
      // returns ServerInfo, which reaches the client as ServerInfoProxy through the mapping
      // registered earlier.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Z)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ServerInfo;")
	    .withMethodName("loadServerInfo")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$InfoRequest")
	    .build();
      // Lookups go by this key string, not by the method name, so the key must match exactly the
      // token the client sends for this call. A mismatch leaves the operation unresolvable even
      // though the name and descriptors are correct.
      withOperation(new OperationKey("6dx_urFq03gEQeH_5nQkBmmrAOc="), operation);
    }

    // [$bz1R1h3Vm65SMMbzSK7bkGr1yw=] : Ljava/util/List; Request getUserOrganizations(String, boolean);
    {
      // Both descriptors end in the raw java.util.List, because JVM descriptors carry only erased
      // types; nothing in this entry records what the list holds. The String and the boolean (Z)
      // appear the same on both sides, because neither is a proxy type needing conversion. This is
      // the first entry bound to DocRequest.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Z)Ljava/util/List;")
	    .withMethodName("getUserOrganizations")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      // getUserOrganizationRoles and getUserRoles below use exactly these two descriptors,
      // (Ljava/lang/String;Z) with a List result. Only the method name and this key tell the three
      // apart, so a block copied to add a fourth must have both changed, or the key ends up bound
      // to the wrong method.
      withOperation(new OperationKey("$bz1R1h3Vm65SMMbzSK7bkGr1yw="), operation);
    }

    // [tXwgsHkOx5ySAbVydbgK3eyVsIo=] : Ljava/lang/Boolean; Request isBackOffice(String, String, String, boolean);
    {
      // Three Strings followed by a boolean, written as three Ljava/lang/String; entries and a
      // trailing Z. The domain method returns the boxed java.lang.Boolean, so the result may be
      // null, whereas the primitive boolean parameter cannot be.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Ljava/lang/Boolean;")
	    .withMethodName("isBackOffice")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("tXwgsHkOx5ySAbVydbgK3eyVsIo="), operation);
    }

    // [BS32R3_i0JMQB1PUj0dUVLd9KJA=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser; Request getUserDetail(String);
    {
      // One String in, MyServiceUser out. The client receives the result as MyServiceUserProxy,
      // through the domain mapping registered near the top of the constructor.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser;")
	    .withMethodName("getUserDetail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      // getUserDetail and searchPortalUserByMail have identical descriptors. A wrong method name
      // in either block would therefore still pass any descriptor comparison and silently bind
      // this key to the other method.
      withOperation(new OperationKey("BS32R3_i0JMQB1PUj0dUVLd9KJA="), operation);
    }

    // [_N_ixv1NdTO8jFBncAORGQzux7Y=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser; Request searchPortalUserByMail(String);
    {
      // Shares its descriptors with getUserDetail above. Only withMethodName and the key
      // distinguish the two lookups.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyServiceUser;")
	    .withMethodName("searchPortalUserByMail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("_N_ixv1NdTO8jFBncAORGQzux7Y="), operation);
    }

    // [YqxQy9B_3H7At1820j2xMTiIEsI=] : Ljava/util/List; Request getUserOrganizationRoles(String, boolean);
    {
      // Same descriptor pair as getUserOrganizations and getUserRoles. The raw List result means
      // the element type is not recorded here for any of the three.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Z)Ljava/util/List;")
	    .withMethodName("getUserOrganizationRoles")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("YqxQy9B_3H7At1820j2xMTiIEsI="), operation);
    }

    // [0gLhrzrEKm2oDf91w1O2IflLgds=] : Ljava/util/List; Request getUserRoles(String, boolean);
    {
      // This is the last entry bound to DocRequest. Every operation after it names the
      // TaskListRequest context, so a new DocRequest method needs its context string changed if it
      // is copied from a later block.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Z)Ljava/util/List;")
	    .withMethodName("getUserRoles")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$DocRequest")
	    .build();
      withOperation(new OperationKey("0gLhrzrEKm2oDf91w1O2IflLgds="), operation);
    }

    // [HKwo2oICAFpb6cW2kc5a_7pZ3eY=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessDetail; Request loadProcessDetail(String, String, String);
    {
      // Three Strings map to ProcessDetail. startProcess further down takes the same three Strings
      // but returns MyResult, so the parameter lists alone do not identify the method; the return
      // type in the domain descriptor and the name do.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessDetail;")
	    .withMethodName("loadProcessDetail")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("HKwo2oICAFpb6cW2kc5a_7pZ3eY="), operation);
    }

    // [1UZzZzjnedeOSoZZl_DHWc0Y7wU=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskFormDetail; Request getTaskFormDetail(String, Task, boolean, boolean, boolean);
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
      // Registered under its own key, although rejectTask, acceptTask, executeTask and getFormData
      // below also convert a TaskProxy argument into a Task. Each operation needs its own key and
      // record, even when the conversions are the same.
      withOperation(new OperationKey("1UZzZzjnedeOSoZZl_DHWc0Y7wU="), operation);
    }

    // [M6YaxK$gQ6ltlInaeHaINCJsfRk=] : Ljava/util/List; Request getTaskListForActorAndAssignedToActor(String, String, String, String, GenericSearchFilter, GenericSearchFilter, GenericSearchFilter);
    {
      // Four Strings, then three GenericSearchFilterProxy parameters. Position by position, each
      // proxy in the client descriptor lines up with a GenericSearchFilter in the domain
      // descriptor. If the two lists differ in order or count, the entry no longer describes the
      // same method on both sides. The result is the erased java.util.List.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Ljava/util/List;")
	    .withMethodName("getTaskListForActorAndAssignedToActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      // getTaskListForActorAndAssignedToActorByTrackId further down repeats these descriptors
      // exactly, so here too only the name and the key separate the two entries.
      withOperation(new OperationKey("M6YaxK$gQ6ltlInaeHaINCJsfRk="), operation);
    }

    // [3LORqqbUqNxsLPTqAOUAEUIJ5R4=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListAssignedToActor(String, String, String, GenericSearchFilter);
    {
      // Three Strings and one filter; the filter travels as GenericSearchFilterProxy and arrives
      // as GenericSearchFilter. getTaskListForActor further down uses the identical descriptor
      // pair and differs only in name and key.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListAssignedToActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("3LORqqbUqNxsLPTqAOUAEUIJ5R4="), operation);
    }

    // [TeODSwhnUz$X1Ye$nqGvRXYfwzM=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request abortOnCancelRequest(Long, String);
    {
      // Ljava/lang/Long; is the boxed Long, so the first argument may be null, unlike the
      // primitive J used by setGlobalVariable. No proxy types appear, so the parameter lists match
      // on both sides, and only the return type differs: Request versus MyResult.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("abortOnCancelRequest")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("TeODSwhnUz$X1Ye$nqGvRXYfwzM="), operation);
    }

    // [sQk_BUJ2a4LGAzTl1uapGMf9OG0=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListAssignedByRole(String, String, String, String, GenericSearchFilter);
    {
      // Four Strings before the filter, one more than getTaskListAssignedToActor. The extra
      // Ljava/lang/String; must appear in both descriptors, or the two sides describe methods with
      // different arities.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListAssignedByRole")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("sQk_BUJ2a4LGAzTl1uapGMf9OG0="), operation);
    }

    // [Gljwxj3ciPNvp$lCehJpbxwzp9E=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/StringList; Request getAttachmentNamesForProcessInstance(Long);
    {
      // A single boxed Long maps to StringList, which the client reads through StringListProxy.
      // abort at the end of the constructor takes the same single Long but returns MyResult.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/StringList;")
	    .withMethodName("getAttachmentNamesForProcessInstance")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("Gljwxj3ciPNvp$lCehJpbxwzp9E="), operation);
    }

    // [bVdD263RJ0RgqSCWe2JZXMkgd5I=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request rejectTask(String, Task);
    {
      // A String and a TaskProxy. The client descriptor names the proxy package, while the domain
      // descriptor names org.lanrovo.spagictasklist.commons.shared.Task, the pair mapped at the
      // top. acceptTask below carries identical descriptors.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("rejectTask")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("bVdD263RJ0RgqSCWe2JZXMkgd5I="), operation);
    }

    // [$3IalX5rUx_uF38uKrSn5c7YrGw=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListForActor(String, String, String, GenericSearchFilter);
    {
      // Same shape as getTaskListAssignedToActor: three Strings and one filter, returning
      // TaskList. The method name is what keeps the two apart.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListForActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("$3IalX5rUx_uF38uKrSn5c7YrGw="), operation);
    }

    // [UMDXKFbwUDfvUyP4aNNP3h5zLyU=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request setCommunicationsInProcess(Long, String, boolean);
    {
      // A boxed Long, a String and a primitive boolean (Z), all passed through without conversion.
      // The result is MyResult, like the other entries that change a process rather than read it.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;Ljava/lang/String;Z)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("setCommunicationsInProcess")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("UMDXKFbwUDfvUyP4aNNP3h5zLyU="), operation);
    }

    // [mW0ge8fvb1Lwosl0gMVJWY4FhaU=] : Ljava/util/List; Request getTaskListForActorAndAssignedToActorByTrackId(String, String, String, String, GenericSearchFilter, GenericSearchFilter, GenericSearchFilter);
    {
      // Descriptors identical to getTaskListForActorAndAssignedToActor, including the three filter
      // parameters and the raw List result. Any change to one method's parameters has to be
      // checked against this twin entry.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Ljava/util/List;")
	    .withMethodName("getTaskListForActorAndAssignedToActorByTrackId")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("mW0ge8fvb1Lwosl0gMVJWY4FhaU="), operation);
    }

    // [xEQazvBiprTYGIDyd_$Dq$GHCpk=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request acceptTask(String, Task);
    {
      // Shares every descriptor with rejectTask: a String plus a TaskProxy that is converted to
      // Task. The two entries differ only in withMethodName and in the key.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("acceptTask")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("xEQazvBiprTYGIDyd_$Dq$GHCpk="), operation);
    }

    // [eb1Hhga5gY5xZvq5XhKgdJjRD3M=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskList(String, GenericSearchFilter);
    {
      // A String and one filter, returning TaskList. This is the shortest parameter list among the
      // methods that take a GenericSearchFilterProxy.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/GenericSearchFilterProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/GenericSearchFilter;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskList")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("eb1Hhga5gY5xZvq5XhKgdJjRD3M="), operation);
    }

    // [YS3dy827cZDGZvwhjBqvj3Gqzao=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request startProcess(String, String, String);
    {
      // Three Strings, as in loadProcessDetail, but the domain side returns MyResult. This block
      // and loadProcessDetail share the same client descriptor.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("startProcess")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("YS3dy827cZDGZvwhjBqvj3Gqzao="), operation);
    }

    // [8nvvPz8WcPvrW3CZ6VhQijESVQk=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request setGlobalVariable(String, String, long);
    {
      // J is the JVM descriptor code for primitive long, so the third argument cannot carry null,
      // unlike the boxed Ljava/lang/Long; parameters used by the other entries here. Changing the
      // Java type to Long would require changing J in both descriptors.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;J)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;J)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("setGlobalVariable")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("8nvvPz8WcPvrW3CZ6VhQijESVQk="), operation);
    }

    // [1EnN$Qz2$3s16jQzoZ6972cDtu8=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceDetail; Request getProcessInstanceDetail(String, ProcessInstance, boolean, boolean);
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
      // Keyed separately from getTaskFormDetail, though both take a String, then a converted
      // entity, then trailing primitive booleans: two here, three there.
      withOperation(new OperationKey("1EnN$Qz2$3s16jQzoZ6972cDtu8="), operation);
    }

    // [HKsEQPY8Uxv_1doNNTiJV4bSaUM=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request executeTask(String, Task, List);
    {
      // A String, a TaskProxy converted to Task, and a raw java.util.List. The descriptor carries
      // only the erased List, so the element type of the list argument is not recorded in this
      // entry.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;Ljava/util/List;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Lorg/lanrovo/spagictasklist/commons/shared/Task;Ljava/util/List;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("executeTask")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("HKsEQPY8Uxv_1doNNTiJV4bSaUM="), operation);
    }

    // [alwIcfpUBP3WVOvm1G6xv5R8Zv8=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceList; Request getProcessInstancesByActor(String, String, boolean);
    {
      // Two Strings and a boolean, returning ProcessInstanceList. The client reads the result
      // through ProcessInstanceListProxy, according to the mappings above.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Z)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/String;Z)Lorg/lanrovo/spagictasklist/commonswebapps/shared/ProcessInstanceList;")
	    .withMethodName("getProcessInstancesByActor")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("alwIcfpUBP3WVOvm1G6xv5R8Zv8="), operation);
    }

    // [2MCf1m9tqGqnqIqNwvHDIDBhbZE=] : Ljava/util/List; Request getProcessConfigurations(String);
    {
      // One String in and an erased java.util.List out, so as with the DocRequest list methods,
      // this entry does not say what the list holds.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;)Ljava/util/List;")
	    .withMethodName("getProcessConfigurations")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("2MCf1m9tqGqnqIqNwvHDIDBhbZE="), operation);
    }

    // [SIltO6GLTM3JMfnJXXXwA0z236I=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/FormData; Request getFormData(Task);
    {
      // The only parameter is the TaskProxy, converted to Task on the domain side. The result is
      // FormData, which the client sees as FormDataProxy.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Lorg/lanrovo/spagictasklist/commonswebapps/shared/proxy/TaskProxy;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Lorg/lanrovo/spagictasklist/commons/shared/Task;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/FormData;")
	    .withMethodName("getFormData")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("SIltO6GLTM3JMfnJXXXwA0z236I="), operation);
    }

    // [gnMZa1lRwfWxcBOAPQhNBK5yONE=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList; Request getTaskListForProcessInstance(String, Long);
    {
      // A String followed by a boxed Long, returning TaskList. The Long may be null on both sides,
      // since both descriptors use Ljava/lang/Long;.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/String;Ljava/lang/Long;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/String;Ljava/lang/Long;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/TaskList;")
	    .withMethodName("getTaskListForProcessInstance")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("gnMZa1lRwfWxcBOAPQhNBK5yONE="), operation);
    }

    // [TNd90MsOYfB3feFaD9UL1ltEzuo=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request setMyDocsInProcess(Long, List);
    {
      // A boxed Long and a raw List. As with executeTask, the descriptors record only
      // java.util.List, so the element type is not part of this entry.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;Ljava/util/List;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;Ljava/util/List;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("setMyDocsInProcess")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("TNd90MsOYfB3feFaD9UL1ltEzuo="), operation);
    }

    // [p_pQX1zzcQr6M9r6DKO$XR6_16I=] : Ljava/util/List; Request getProcesses();
    {
      // The empty parentheses () mean the method takes no arguments. The client descriptor still
      // returns Request, and the domain descriptor returns the erased List.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("()Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("()Ljava/util/List;")
	    .withMethodName("getProcesses")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      withOperation(new OperationKey("p_pQX1zzcQr6M9r6DKO$XR6_16I="), operation);
    }

    // [UcvoNLF03$yJLjtf64uU4mwn5_4=] : Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult; Request abort(Long);
    {
      // A single boxed Long returns MyResult. getAttachmentNamesForProcessInstance uses the same
      // client descriptor, and the domain return type separates them.
      OperationData operation =
        new OperationData.Builder()
	    .withClientMethodDescriptor("(Ljava/lang/Long;)Lcom/google/web/bindery/requestfactory/shared/Request;")
	    .withDomainMethodDescriptor("(Ljava/lang/Long;)Lorg/lanrovo/spagictasklist/commonswebapps/shared/MyResult;")
	    .withMethodName("abort")
	    .withRequestContext("org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory$TaskListRequest")
	    .build();
      // Each operation is one braced block of this shape: the key, both descriptors, the method
      // name and the context, and each must agree with the other four. Adding a method means
      // adding another such block inside this constructor.
      withOperation(new OperationKey("UcvoNLF03$yJLjtf64uU4mwn5_4="), operation);
    }
  }
}
