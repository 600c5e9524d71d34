// Stand-in for the host platform's screen: plays the host's part for one form at a time, from steps
// read from a file (the first argument) or standard input, one a line:
//   open HANDLER            opens a form; a create handler gets onFormCreate, another a submit
//   set FIELD VALUE         sets a field of the form (no value: empty)
//   tick WIDGET COL=VALUE   ticks the rows of a list widget whose column COL holds VALUE
//   pagesize WIDGET N       the page size the list widget asks for
//   click HANDLER           clicks a button whose handler is HANDLER
// and prints what the form was sent. Short handler names are in the settings' handler.package.
package com.aisino.platform.runner;

import com.aisino.platform.db.Page;
import com.aisino.platform.util.Context;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.FormCreateListener;
import com.aisino.platform.view.listener.SubmitListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostRunner {
	private static final Pattern SET_VALUE = Pattern.compile("PT\\.setValue\\('(\\w+)','([^']*)'\\)");
	private final PrintStream out;
	private final Map<String, Object> fields = new HashMap<>();
	private AbstractForm form = new AbstractForm();
	private Integer pageSize;

	public HostRunner(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		LocalServer.ensureRunning();
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		HostRunner runner = new HostRunner(out);
		try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Paths.get(args[0]))
				: new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				runner.step(line);
			}
		}
	}

	public AbstractForm form() {
		return form;
	}

	public void step(String line) throws ReflectiveOperationException {
		String[] w = line.trim().split("\\s+", 3);
		if (w[0].isEmpty() || w[0].startsWith("#")) {
			return;
		}
		out.println("> " + line.trim());
		switch (w[0]) {
		case "open":
			form = new AbstractForm();
			fields.clear();
			pageSize = null;
			run(w[1], true);
			break;
		case "set":
			fields.put(w[1], w.length > 2 ? w[2] : "");
			break;
		case "tick":
			String[] cond = w[2].split("=", 2);
			int ticked = 0;
			for (Map row : form.getWidgets().get(w[1])) {
				if (cond[1].equals(String.valueOf(row.get(cond[0])))) {
					row.put("choose", "1");
					ticked++;
				}
			}
			out.println("ticked: " + ticked + " rows");
			break;
		case "pagesize":
			pageSize = Integer.valueOf(w[2]);
			break;
		case "click":
			run(w[1], false);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	private void run(String name, boolean opening) throws ReflectiveOperationException {
		Object handler = Class.forName(name.contains(".") ? name : Context.setting("handler.package") + "." + name)
				.getDeclaredConstructor().newInstance();
		DataMsgBus bus = new DataMsgBus();
		bus.putAll(fields);
		bus.putAll(form.getWidgets());
		if (pageSize != null) {
			Page.setPageSize(bus, pageSize);
		}
		int before = form.getSent().size();
		try {
			if (opening && handler instanceof FormCreateListener) {
				((FormCreateListener) handler).onFormCreate(form, bus);
			} else {
				((SubmitListener) handler).doSubmitAction(form, bus);
			}
		} catch (RuntimeException e) {
			out.println("error: " + e.getMessage());
		}
		List<String> sent = form.getSent().subList(before, form.getSent().size());
		for (String s : sent) {
			out.println(s);
			Matcher m = SET_VALUE.matcher(s);
			while (s.startsWith("command: ") && m.find()) {
				fields.put(m.group(1), m.group(2));
			}
		}
	}
}
