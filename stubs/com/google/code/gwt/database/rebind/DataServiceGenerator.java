/*
 * Stand-in for the HTML5 Database library for GWT (not served by any registry): the generator that
 * implements a DataService. Each annotated method becomes one call of BaseDataService.execute: its
 * SQL with every {expression} replaced by ?, the expressions evaluated as the bound parameters (once
 * per item of the foreach collection, the item named _), and the result handling chosen by the type
 * of the callback, the last parameter.
 */
package com.google.code.gwt.database.rebind;

import java.io.PrintWriter;

import com.google.code.gwt.database.client.service.Connection;
import com.google.code.gwt.database.client.service.Select;
import com.google.code.gwt.database.client.service.Update;
import com.google.gwt.core.ext.Generator;
import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.core.ext.typeinfo.JMethod;
import com.google.gwt.core.ext.typeinfo.JParameter;
import com.google.gwt.core.ext.typeinfo.JParameterizedType;
import com.google.gwt.core.ext.typeinfo.JType;
import com.google.gwt.user.rebind.ClassSourceFileComposerFactory;
import com.google.gwt.user.rebind.SourceWriter;

public class DataServiceGenerator extends Generator {

	private static final String ITEM = "item$";

	@Override
	public String generate(TreeLogger logger, GeneratorContext context, String typeName) throws UnableToCompleteException {
		JClassType service = context.getTypeOracle().findType(typeName);
		String packageName = service.getPackage().getName();
		String className = service.getName().replace('.', '_') + "Impl";
		PrintWriter printWriter = context.tryCreate(logger, packageName, className);
		if (printWriter == null) {
			return packageName + "." + className;
		}
		ClassSourceFileComposerFactory factory = new ClassSourceFileComposerFactory(packageName, className);
		factory.setSuperclass("com.google.code.gwt.database.client.service.BaseDataService");
		factory.addImplementedInterface(service.getQualifiedSourceName());
		SourceWriter out = factory.createSourceWriter(context, printWriter);
		Connection connection = service.getAnnotation(Connection.class);
		out.println("public " + className + "() {");
		out.indentln("super(" + literal(connection.name()) + ", " + literal(connection.version()) + ", " + literal(connection.description()) + ", "
				+ connection.maxsize() + ");");
		out.println("}");
		for (JMethod method : service.getOverridableMethods()) {
			writeMethod(logger, out, method);
		}
		out.commit(logger);
		return packageName + "." + className;
	}

	private void writeMethod(TreeLogger logger, SourceWriter out, JMethod method) throws UnableToCompleteException {
		Update update = method.getAnnotation(Update.class);
		Select select = method.getAnnotation(Select.class);
		String template = update != null ? (update.sql().isEmpty() ? update.value() : update.sql()) : select != null ? select.value() : null;
		if (template == null) {
			logger.log(TreeLogger.ERROR, method.getName() + " has no @Update or @Select");
			throw new UnableToCompleteException();
		}
		String foreach = update != null ? update.foreach() : "";
		JParameter[] parameters = method.getParameters();
		JParameter callback = parameters[parameters.length - 1];
		StringBuilder signature = new StringBuilder();
		for (JParameter p : parameters) {
			signature.append(signature.length() == 0 ? "" : ", ").append("final ").append(p.getType().getParameterizedQualifiedSourceName()).append(' ')
					.append(p.getName());
		}
		StringBuilder sql = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < template.length(); i++) {
			char c = template.charAt(i);
			if (c == '{') {
				int depth = 1, start = ++i;
				for (; depth > 0; i++) {
					depth += template.charAt(i) == '{' ? 1 : template.charAt(i) == '}' ? -1 : 0;
				}
				i--;
				String expression = template.substring(start, i).trim().replaceAll("^_\\.", java.util.regex.Matcher.quoteReplacement(ITEM + "."));
				values.append(values.length() == 0 ? "" : ", ").append(expression);
				sql.append('?');
			} else {
				sql.append(c);
			}
		}
		out.println("public void " + method.getName() + "(" + signature + ") {");
		out.indent();
		out.println("java.util.List<Object[]> rows = new java.util.ArrayList<Object[]>();");
		if (foreach.isEmpty()) {
			out.println("rows.add(new Object[] {" + values + "});");
		} else {
			JParameter collection = null;
			for (JParameter p : parameters) {
				collection = p.getName().equals(foreach) ? p : collection;
			}
			JType item = ((JParameterizedType) collection.getType()).getTypeArgs()[0];
			out.println("for (" + item.getQualifiedSourceName() + " " + ITEM + " : " + foreach + ") {");
			out.indentln("rows.add(new Object[] {" + values + "});");
			out.println("}");
		}
		String callbackType = callback.getType().getErasedType().getQualifiedSourceName();
		String kind = callbackType.endsWith(".ListCallback") ? "LIST" : callbackType.endsWith(".RowIdListCallback") ? "ROW_IDS"
				: callbackType.endsWith(".ScalarCallback") ? "SCALAR" : "VOID";
		String target = callback.getName();
		if ("SCALAR".equals(kind) && "java.lang.Integer".equals(((JParameterizedType) callback.getType()).getTypeArgs()[0].getQualifiedSourceName())) {
			// a count comes back as text: the callback is given its number
			out.println("com.google.code.gwt.database.client.service.ScalarCallback<String> number = new com.google.code.gwt.database.client.service.ScalarCallback<String>() {");
			out.indentln("public void onSuccess(String value) { " + target + ".onSuccess(value == null ? null : Integer.valueOf(value)); }");
			out.indentln("public void onFailure(com.google.code.gwt.database.client.service.DataServiceException e) { " + target + ".onFailure(e); }");
			out.println("};");
			target = "number";
		}
		out.println("execute(" + literal(sql.toString()) + ", rows, " + kind + ", " + target + ");");
		out.outdent();
		out.println("}");
	}

	private static String literal(String text) {
		return "\"" + Generator.escape(text) + "\"";
	}
}
