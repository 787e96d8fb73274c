package gov.zenlalix.einvoice.tky.interactive;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Types lines at the text menu: an InteractiveController on an input and an output stream, its
 * screen stack starting at the main menu, and the loop of InteractiveController.run after the
 * login (the login reads its password from the console, which a test does not have). The loop
 * lists the current screen, reads the choice and edits or executes the item through the
 * controller's own steps, until the input runs out or the main menu's exit is chosen.
 */
final class MenuDriver {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Deque<Object> script = new ArrayDeque<>();
    final InteractiveController controller;

    /** Thrown by the input when the script is used up; it ends the loop. */
    private static final class EndOfInput extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** Serves the script one line per read; a wait step runs when the program asks for the next line. */
    private final class ScriptInput extends InputStream {
        private byte[] line = new byte[0];
        private int pos;

        @Override
        public int read(byte[] buffer, int offset, int length) {
            while (pos == line.length) {
                Object step = script.poll();
                if (step == null) {
                    throw new EndOfInput();
                }
                if (step instanceof BooleanSupplier condition) {
                    try {
                        TestSetup.waitFor(condition::getAsBoolean);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    continue;
                }
                line = (step + "\n").getBytes(StandardCharsets.UTF_8);
                pos = 0;
            }
            int count = Math.min(length, line.length - pos);
            System.arraycopy(line, pos, buffer, offset, count);
            pos += count;
            return count;
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            read(one, 0, 1);
            return one[0] & 0xff;
        }

        @Override
        public int available() {
            return line.length - pos;
        }
    }

    MenuDriver() throws Exception {
        System.setProperty("CONSOLE_ENCODING", "UTF-8");
        controller = new InteractiveController(new PrintStream(out, true, StandardCharsets.UTF_8), new ScriptInput(), null);
        controller.pushShowStack(new MenuShow().initial(MenuShow.MenuKey.topMenu));
    }

    /**
     * Types the steps: a String is a line, a BooleanSupplier waits (at most a minute) until it
     * holds before the next line is read. Returns what the program printed meanwhile.
     */
    String type(Object... steps) throws Exception {
        script.addAll(Arrays.asList(steps));
        out.reset();
        try {
            loop();
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof EndOfInput)) {
                throw e;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private void loop() throws Exception {
        PrintStream print = InteractiveController.getOut();
        while (true) {
            call("listOperateItem");
            print.print(I18nMessage.M("Msg042") + ": ");
            if (current() instanceof InteractiveController.ShowBackupgroundLog) {
                List<String> jobLog = controller.m_jobLog;
                synchronized (jobLog) {
                    jobLog.forEach(print::print);
                    jobLog.clear();
                }
            }
            int select = (int) call("selectOperateItem");
            OperateShow show = current();
            if (select == -1) {
                controller.popShowStack();
                continue;
            } else if (select < 0) {
                continue;
            }
            OperateItem item = show.getItemList().get(select);
            switch (item.type) {
            case itemText -> call("processItemText", show, item);
            case itemSelect -> call("processItemSelect", show, item);
            case itemCheck -> call("processItemCheck", show, item);
            case execute -> call("processItemExecute", show, item);
            case quit -> {
                return;
            }
            default -> throw new IllegalStateException("no console for " + item.title);
            }
        }
    }

    private OperateShow current() throws Exception {
        return (OperateShow) call("getCurrentShow");
    }

    private Object call(String name, Object... args) throws Exception {
        Method method = Arrays.stream(InteractiveController.class.getDeclaredMethods())
                .filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method.invoke(controller, args);
    }
}
