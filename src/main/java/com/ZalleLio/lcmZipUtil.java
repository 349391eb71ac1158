/*
 * Builds a zip archive at best compression from a single file or a whole directory tree. zip and
 * zipdb each open the shared output stream, set strSubstring and call zipFiles, which walks
 * directories recursively and writes one entry per file. Each then finishes and closes the stream
 * in finally. Because the stream and strSubstring are instance fields, one instance must finish a
 * run before starting another. zipdb also names the archive after dbName and passes that archive
 * name to PropCreater.
 */
package com.ZalleLio;

import com.ZalleLio.gen.PropCreater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class lcmZipUtil
{
	ZipOutputStream cpZipOutputStream = null;
	/**
	 * Empty means the source was a single file, so its entry is named by file name only; non-empty
	 * means a directory, so entries keep their paths relative to the source.
	 */
	String strSubstring = "";	
	
	//Method to Test The ZIP
	public static void main(String[] args) 
	{
		String strSource = "C:/Temp";
		String strTarget = "lcm";
		lcmZipUtil udlcmZipUtil = new lcmZipUtil();
		try
		{
			udlcmZipUtil.zipdb(strSource,strTarget);
			System.out.println(" !!! ZIPPED !!!!");
		}
		catch(lcmException e)
		{
			System.out.println(" !!! WEIRED !!!!");
			e.printStackTrace();
		}
	}
	/**
	 * Method which creates zip file for a particular schema directory folder
	 * @param parentDir
	 * @param dbName
	 * @throws lcmException
	 */
	public void zipdb(String parentDir, String dbName) throws lcmException
	{
		String target;
		boolean completed = false;
		lcmLogger logger = lcmLogger.getInstance();
		try
		{
			String src=parentDir+"/"+dbName;   
			target=src+".zip";		
			File cpFile = new File(src);
			// A missing source is only logged; the run goes on, and opening the file in zipFiles
			// then throws, which surfaces as lcmException.
			if (!cpFile.isFile() && !cpFile.isDirectory())
			{
				logger.logBothln("\nSource file/directory Not Found!!");
			}
			if (cpFile.isDirectory())  
			{
				strSubstring = src;
			}
			else
			{
				strSubstring = "";
			}
			cpZipOutputStream = new ZipOutputStream(new FileOutputStream(target));
			cpZipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
			// parentDir is passed as the cut prefix, so entries keep the dbName folder: with
			// parentDir C:/Temp and dbName lcm, C:/Temp/lcm/a.txt becomes lcm/a.txt.
			zipFiles(cpFile,parentDir,target);
			logger.logBothln("\n Finished creating zip file " + src + " from source " + target);
			new PropCreater().Create(dbName+".zip");
			completed = true;
		}
		catch (Exception e)
		{
			throw new lcmException(e);
		}
		finally
		{
			try
			{
				if (cpZipOutputStream != null)
				{
					try
					{
						cpZipOutputStream.finish();
					}
					finally
					{
						cpZipOutputStream.close();
					}
				}
			}
			catch (Exception e)
			{
				// A close failure is rethrown only after a successful run, so it never replaces
				// the exception already leaving the catch block.
				if (completed)
				{
					throw new lcmException(e);
				}
			}
		}
	}
	public void zip(String strSource, String strTarget) throws lcmException
	{
		boolean completed = false;
		lcmLogger logger = lcmLogger.getInstance();
		try
		{
			File cpFile = new File(strSource);
			if (!cpFile.isFile() && !cpFile.isDirectory())
			{
				logger.logBothln("\nSource file/directory Not Found!!");
			}
			if (cpFile.isDirectory())  
			{
				strSubstring = strSource;
			}
			else
			{
				strSubstring = "";
			}
			cpZipOutputStream = new ZipOutputStream(new FileOutputStream(strTarget));
			cpZipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
			// Here the source itself is the cut prefix, so with source C:/Temp the file
			// C:/Temp/x/y.txt is stored as x/y.txt.
			zipFiles(cpFile,strSource,strTarget);
			logger.logBothln("\n Finished creating zip file " + strTarget + " from source " + strSource);
			completed = true;
		}
		catch (Exception e)
		{
			throw new lcmException(e);
		}
		finally
		{
			try
			{
				if (cpZipOutputStream != null)
				{
					try
					{
						cpZipOutputStream.finish();
					}
					finally
					{
						cpZipOutputStream.close();
					}
				}
			}
			catch (Exception e)
			{
				if (completed)
				{
					throw new lcmException(e);
				}
			}
		}
	}
	private void zipFiles(File cpFile, String strSource, String strTarget) throws lcmException
	{			
		try
		{
			if (cpFile.isDirectory())
			{
				File[] fList = cpFile.listFiles();
				for (int i = 0; i < fList.length; i++) 
				{
					zipFiles(fList[i],strSource,strTarget);
				}
			}
			else
			{
				String strAbsPath = cpFile.getPath();
				String strZipEntryName = "";
				if (!strSubstring.equals(""))
				{
					// The cut is the source length plus one separator. It assumes the source
					// string is a prefix of each file's path, with the same length.
					strZipEntryName = strAbsPath.substring(strSource.length() + 1, strAbsPath.length());				
				}
				else
				{
					strZipEntryName = cpFile.getName();				
				}
				File tgFile = new File(strTarget);
				//Skip the zip file itself when it lies inside the source
				if (tgFile.exists() && (cpFile.compareTo(tgFile) == 0))
				{
					tgFile = null;
				}
				else
				{
					// Each file is read whole into one buffer sized by its length, then written as
					// one entry.
					byte[] b = new byte[(int)cpFile.length()];
					FileInputStream cpFileInputStream = new FileInputStream(cpFile);
					try
					{
						cpFileInputStream.read(b, 0, (int) cpFile.length());
					}
					finally
					{
						cpFileInputStream.close();
					}
					ZipEntry cpZipEntry = new ZipEntry(strZipEntryName);				
					cpZipOutputStream.putNextEntry(cpZipEntry);
					cpZipOutputStream.write(b, 0, (int) cpFile.length());
					cpZipOutputStream.closeEntry();
				}
			}
		}
		catch(Exception e)
		{
			throw new lcmException(e);
		}
	}	
}
