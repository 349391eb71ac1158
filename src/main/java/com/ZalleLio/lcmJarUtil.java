package com.ZalleLio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;

public class lcmJarUtil {
	/**
	 * jarFiles reads both fields, so one instance can build only one archive at a time.
	 */
	JarOutputStream cpJarOutputStream = null;
	String strSubstring = "";

	/**
	 * This method calls the routines to create jar file
	 * 
	 * @param args
	 */
	public static void main( String args[]) {
	
		// Writes c:/temp/lcm.jar from the c:/temp/lcm directory.
		lcmJarUtil udlcmJarUtil = new lcmJarUtil();

		//Get Source
		String strSource = "c:/temp";

		//Get Target
		String strTarget = "lcm";
		
		try {
			// Call Jar Method
			udlcmJarUtil.jardb(strSource,strTarget);
		} catch(lcmException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * This method creates jar file
	 * 
	 * @param strSource
	 * @param strTarget
	 * @throws lcmException 
	 */
	public void jar(String strSource, String strTarget) 
	throws lcmException {
		try {
			//Get CSource File Path 
			File cpFile=new File(strSource);

			//Get Logger 
			lcmLogger logger = lcmLogger.getInstance();

			// A missing source is only logged; the output file is still created, and the read in
			// jarFiles then fails with lcmException.
			if(!cpFile.isFile() && !cpFile.isDirectory()) {
				logger.logBothln("\nSource file/directory Not Found!");
			}
			// A non-empty strSubstring makes jarFiles use paths relative to strSource as entry
			// names; for a single file only the file name is used.
			if(cpFile.isDirectory()) {
				strSubstring=strSource;
			} else {
				strSubstring="";
			}

			//Get JAR output stream and compress
			cpJarOutputStream = new JarOutputStream (new FileOutputStream(strTarget));
			cpJarOutputStream.setLevel(Deflater.BEST_COMPRESSION);

			//Add Files to the JAR
			jarFiles(cpFile,strSource,strTarget);

			logger.logBothln("\n Finished creating Jar file " + strTarget + " from source " + strSource);
		} catch (Exception e) {
			throw new lcmException(e);
		} finally {
			try {
				if (cpJarOutputStream != null) {
					// finish writes the archive's central directory before the stream closes.
					cpJarOutputStream.finish(); 
					cpJarOutputStream.close();
				}
			} catch (Exception e) {
				// An exception here replaces any exception already thrown from the try block.
				throw new lcmException(e);
			}
		}
	}

	/**
	 * This method creates jar file
	 * 
	 * @param parentDir
	 * @param dbName
	 * @throws lcmException 
	 */
	public void jardb(String parentDir,String dbName) 
	throws lcmException {
		String strSource = "";
		String strTarget = "";
		lcmLogger logger = lcmLogger.getInstance();
		try {
			//Get CSource File Path 
			strSource = parentDir+"/"+dbName;
			// The jar sits beside the source directory, e.g. "/data/lcm" gives "/data/lcm.jar", so
			// it is not inside the tree being packed.
			strTarget = strSource+".jar";
			File cpFile=new File(strSource);

			if(!cpFile.isFile() && !cpFile.isDirectory()) {
				logger.logBothln("\nSource file/directory Not Found!!");
			}
			if(cpFile.isDirectory()) {
				strSubstring=strSource;
			} else {
				strSubstring="";
			}

			//Get JAR output stream and compress
			cpJarOutputStream = new JarOutputStream (new FileOutputStream(strTarget));
			cpJarOutputStream.setLevel(Deflater.BEST_COMPRESSION);

			//Add Files to the JAR
			jarFiles(cpFile,parentDir,strTarget);

			logger.logBothln("\n Finished creating jar file " + strTarget + " from source " + strSource);
		} catch (Exception e) {
			throw new lcmException(e);
		} finally {
			try {
				if (cpJarOutputStream != null) {
					cpJarOutputStream.finish(); 
					cpJarOutputStream.close();
				}
			} catch (Exception e) {
				throw new lcmException(e);
			}
		}
	}

	/**
	 * This method is called recursively
	 * Add files to JAR
	 * 
	 * @param cpFile
	 * @param strSource
	 * @param strTarget
	 * @throws lcmException 
	 */
	private void jarFiles(File cpFile,String strSource, String strTarget) 
	throws lcmException {
		try {
			if(cpFile.isDirectory()) {
				File[] fList=cpFile.listFiles();
				for(int i=0;i<fList.length;i++){					
					jarFiles(fList[i],strSource,strTarget);
				}
			} else {
				String strAbsPath=cpFile.getAbsolutePath();
				String strZipEntryName="";
				File tgFile =new File(strTarget);
				if(!strSubstring.equals("")) {
					// Strips the base path and one separator, e.g. base "/data" and
					// "/data/lcm/log/log1.dat" give "lcm/log/log1.dat"; the base must be a prefix
					// of the absolute path.
					strZipEntryName=strAbsPath.substring(strSource.length()+1, strAbsPath.length());
				} else {
					strZipEntryName=cpFile.getName();
				}
				// skip the jar file being written
				if(tgFile.exists() && cpFile.compareTo(tgFile)==0){
					tgFile=null;
				} else {
					// The whole file is held in memory before its entry is written.
					byte[] b = new byte[(int)cpFile.length()];
					FileInputStream cpFileInputStream=new FileInputStream(cpFile);
					try {
						cpFileInputStream.read(b, 0, (int)cpFile.length());
					} finally {
						cpFileInputStream.close();
					}
					ZipEntry cpZipEntry=new ZipEntry(strZipEntryName);
					cpJarOutputStream.putNextEntry(cpZipEntry);
					cpJarOutputStream.write(b, 0, (int)cpFile.length());
					cpJarOutputStream.closeEntry();
				}
			}
		} catch (Exception e) {
			throw new lcmException(e);
		}
	}
}
