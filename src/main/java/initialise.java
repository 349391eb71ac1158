/**
 * Prints a fixed string's length and a greeting to standard output.
 */
class initialise{
    public static void main(String[] args) { 
     String s="fdsgdfs";
     System.out.println(s.length());
     System.out.println("Hello World!"); 
    }
}
