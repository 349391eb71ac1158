/*
 * Stand-in for SAP JCo (com.sap.mw.jco), which no registry serves, standing in for the SAP
 * system too: it connects to no address (createClient ignores its logon and host arguments,
 * connect opens nothing). Only the members the project calls are here.
 *
 * A function is served from plain data files in the folder named by the system property
 * jco.stub.data (default stubs/sap-data, relative to the working folder):
 *   <FUNCTION>.fn      its parameters, one per line:
 *                        import <NAME> <TYPE> [description]
 *                        export <NAME> <TYPE> [description]
 *                        export <STRUCT>.<FIELD> <TYPE> [value]   (fields of an export structure)
 *                        table <TABLE> <COL>:<TYPE>,<COL>:<TYPE>,...
 *   <FUNCTION>.<TABLE>.csv   the table's rows, values separated by ';' (UTF-8)
 * In a .fn file lines starting with # are comments. TYPE is CHAR, NUM, INT, DATE, FLOAT or
 * STRUCTURE.
 * Executing a function fills each table with the rows whose columns equal (ignoring case and
 * surrounding blanks) every import value set for a column of that name; an import left empty,
 * or naming no column of the table, filters no row out. Export values are those of the .fn file.
 */
package com.sap.mw.jco;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JCO {

    static File dataFolder() {
        return new File(System.getProperty("jco.stub.data", "stubs/sap-data"));
    }

    public static Client createClient(String client, String user, String passwd, String lang, String host,
            String sysnr) {
        return new Client();
    }

    /** The stand-in's connection: executing runs the function over its data files. */
    public static class Client {
        private boolean connected;

        public void connect() {
            connected = true;
        }

        public void disconnect() {
            connected = false;
        }

        public void execute(Function function) {
            if (!connected) {
                throw new IllegalStateException("JCO.Client: not connected");
            }
            function.run();
        }
    }

    public static class Pool {
    }

    public static class Repository implements IRepository {
        public Repository(String name, Client client) {
        }

        public IFunctionTemplate getFunctionTemplate(String name) {
            final File fn = new File(dataFolder(), name.toUpperCase() + ".fn");
            if (!fn.isFile()) {
                return null;
            }
            final String fname = name.toUpperCase();
            return new IFunctionTemplate() {
                public Function getFunction() {
                    return new Function(fname, fn);
                }
            };
        }
    }

    public static class Function {
        private final String name;
        private final ParameterList imports = new ParameterList();
        private final ParameterList exports = new ParameterList();
        private final ParameterList tables = new ParameterList();

        Function(String name, File fn) {
            this.name = name;
            try (BufferedReader in = new BufferedReader(new FileReader(fn, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] p = line.trim().split("\\s+", 4);
                    if (p.length < 3 || p[0].startsWith("#")) {
                        continue;
                    }
                    String rest = p.length > 3 ? p[3] : "";
                    if (p[0].equals("import")) {
                        imports.add(new Field(p[1], p[2], rest, ""));
                    } else if (p[0].equals("export") && p[1].contains(".")) {
                        String[] sf = p[1].split("\\.", 2);
                        Field s = exports.find(sf[0]);
                        if (s == null) {
                            s = exports.add(new Field(sf[0], "STRUCTURE", "", null));
                            s.structure = new Structure();
                        }
                        s.structure.add(new Field(sf[1], p[2], "", rest));
                    } else if (p[0].equals("export")) {
                        exports.add(new Field(p[1], p[2], rest, ""));
                    } else if (p[0].equals("table")) {
                        Table t = new Table(p[1]);
                        for (String col : p[2].split(",")) {
                            String[] c = col.split(":", 2);
                            t.columns.add(new Field(c[0], c.length > 1 ? c[1] : "CHAR", "", ""));
                        }
                        Field f = tables.add(new Field(p[1], "TABLE", "", null));
                        f.table = t;
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("JCO stand-in: can't read " + fn, e);
            }
        }

        public ParameterList getImportParameterList() {
            return imports;
        }

        public ParameterList getExportParameterList() {
            return exports;
        }

        public ParameterList getTableParameterList() {
            return tables;
        }

        void run() {
            for (Field tf : tables.fields) {
                Table t = tf.table;
                t.rows.clear();
                File csv = new File(dataFolder(), name + "." + t.name + ".csv");
                if (!csv.isFile()) {
                    continue;
                }
                try (BufferedReader in = new BufferedReader(new FileReader(csv, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (line.trim().length() == 0) {
                            continue;
                        }
                        String[] row = line.split(";", -1);
                        if (selected(t, row)) {
                            t.rows.add(row);
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("JCO stand-in: can't read " + csv, e);
                }
            }
        }

        private boolean selected(Table t, String[] row) {
            for (Field in : imports.fields) {
                if (in.value == null || in.value.length() == 0) {
                    continue;
                }
                for (int c = 0; c < t.columns.size(); c++) {
                    if (t.columns.get(c).name.equalsIgnoreCase(in.name)
                            && !(c < row.length && row[c].trim().equalsIgnoreCase(in.value.trim()))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /** A list of fields: the imports, the exports or the tables of a function. */
    public static class ParameterList {
        final List<Field> fields = new ArrayList<Field>();

        Field add(Field f) {
            fields.add(f);
            return f;
        }

        Field find(String name) {
            for (Field f : fields) {
                if (f.name.equalsIgnoreCase(name)) {
                    return f;
                }
            }
            return null;
        }

        private Field get(String name) {
            Field f = find(name);
            if (f == null) {
                throw new IllegalArgumentException("JCO: no field " + name);
            }
            return f;
        }

        /** Sets the value of the field name (JCo's order: value first). */
        public void setValue(String value, String name) {
            get(name).value = value;
        }

        public Table getTable(String name) {
            return get(name).table;
        }

        public Structure getStructure(String name) {
            return get(name).structure;
        }

        public FieldIterator fields() {
            return new FieldIterator(fields);
        }
    }

    public static class Structure extends ParameterList {
    }

    public static class Field {
        final String name;
        final String type;
        final String description;
        String value;
        Table table;
        Structure structure;

        Field(String name, String type, String description, String value) {
            this.name = name;
            this.type = type;
            this.description = description;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTypeAsString() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public boolean isTable() {
            return table != null;
        }

        public boolean isStructure() {
            return structure != null;
        }

        public Structure getStructure() {
            return structure;
        }
    }

    public static class FieldIterator {
        private final List<Field> fields;
        private int next;

        FieldIterator(List<Field> fields) {
            this.fields = fields;
        }

        public boolean hasNextFields() {
            return next < fields.size();
        }

        public boolean hasMoreElements() {
            return hasNextFields();
        }

        public Field nextField() {
            return fields.get(next++);
        }
    }

    /** A table parameter: its columns and, after execute, the rows selected. */
    public static class Table {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        final List<String[]> rows = new ArrayList<String[]>();
        private int row;

        Table(String name) {
            this.name = name;
        }

        public int getNumRows() {
            return rows.size();
        }

        public int getNumColumns() {
            return columns.size();
        }

        public void setRow(int row) {
            this.row = row;
        }

        public String getName(int column) {
            return columns.get(column).name;
        }

        public String getTypeAsString(int column) {
            return columns.get(column).type;
        }

        public String getString(int column) {
            if (rows.isEmpty()) {
                return "";
            }
            String[] r = rows.get(row);
            return column < r.length ? r[column] : "";
        }

        public String getString(String column) {
            for (int c = 0; c < columns.size(); c++) {
                if (columns.get(c).name.equalsIgnoreCase(column)) {
                    return getString(c);
                }
            }
            throw new IllegalArgumentException("JCO: no column " + column);
        }
    }
}
