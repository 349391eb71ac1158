/*
 * Converts an HTML file to PDF by launching an external htmldoc executable found under
 * KAUT_OUTPUT_FOLDER, and returns its exit code. toPdf stores the page count in the static
 * totalPages, which runCommand uses to choose how long to spin before waiting for the process.
 * executeCommand reuses whatever count the last toPdf call left, across all instances.
 */
package com.ZalleLio;

/** Runs htmldoc to create pdf files from html files */
public class htmldoc {

    String command = null;//command to be executed
    static int totalPages = 0;
    String topdfcommand = null;
    String sPDFCommandPath = null;
    Config config = Config.getInstance();

    // this function is used for getting pdf file from htmlfile

    public int toPdf(String sHtmlFile, String sFile1, String header_lcr, String footer_lcr, String PaperSize, String BrowserPixel, String Orientation,
            String startpage, String endpage) {
        System.out.println("sHtmlFile : " + sHtmlFile);
        System.out.println("PDFFile : " + sFile1);

        sPDFCommandPath = config.getPropValue("KAUT_OUTPUT_FOLDER") + "\\htmldoc\\ghtmldoc";
          // This joined string is only printed. The process starts from the array below, so paths
          // containing spaces stay single arguments.
          topdfcommand=sPDFCommandPath+" --webpage --header "+header_lcr+" --footer "+footer_lcr+" --browserwidth "+BrowserPixel+" --size "+PaperSize+" --"+Orientation+" -f "+"\""+sFile1+"\""+" "+sHtmlFile;
        String[] topdfargs = {sPDFCommandPath, "--webpage", "--header", header_lcr, "--footer", footer_lcr,
            "--browserwidth", BrowserPixel, "--size", PaperSize, "--" + Orientation, "-f", sFile1, sHtmlFile};
        System.out.println("topdf command--------" + topdfcommand);
        // Non-numeric page strings throw NumberFormatException here, before anything runs. Pages 1
        // to 30 give 30.
        totalPages = new Integer(endpage).intValue() - new Integer(startpage).intValue() + 1;
        return runCommand(null, topdfargs);
    }

   

    public int executeCommand(String command) {
        return runCommand(command, null);
    }

    /**
     * Runs the array form when one is given, otherwise the single string. Returns the exit code, 0
     * for IllegalThreadStateException, or 1 for any other exception.
     */
    private int runCommand(String command, String[] cmdarray) {
        try {
            System.out.println("before exec command");
            Process process = (cmdarray != null)
                    ? Runtime.getRuntime().exec(cmdarray)
                    : Runtime.getRuntime().exec(command);
            System.out.println("after executing command");
            long i = 0L;
            // Up to 10 pages gives 0, 11-50 gives 400 million, 51-75 one billion, 76-100 two
            // billion, and anything above six billion. The loop counts past zero, so 30 pages
            // spins 400,000,001 times before waitFor.
            if (totalPages <= 10) {
                i = 0L;
            } else if (totalPages > 10 && totalPages <= 50) {
                i = 400000000L;
            } else if (totalPages > 50 && totalPages <= 75) {
                i = 1000000000L;
            } else if (totalPages > 75 && totalPages <= 100) {
                i = 2000000000L;
            } else {    
                i = 6000000000L;
            }
            System.out.println("Total Page " + totalPages + " i=" + i);
            while (i >= 0L) {
                i--;
            }
            return process.waitFor();
        }
        catch (IllegalThreadStateException ex) {
            System.err.print("IllegalThreadException is Caught: " + ex.toString());
            return 0;
        } catch (Exception e) {
            System.err.print(e.toString() + " caught while running:\n\n");
            return 1;
        }
    }

    public static void main(String[] args) {
        htmldoc ch = new htmldoc();
    }
}
