/*
 * Gives access to a chart repository directory that holds an SA certificate, cell permit text
 * files and S57, S63 and SENC subdirectories. sanityCheck resolves and checks these paths, so it
 * must run before any listing or permit method, because the subdirectory fields stay null until
 * then. getInstance builds a single shared instance and runs that check once. Permit lines are
 * matched by a regex and parsed into entries, which are then looked up by cell name. S-63 cells
 * are decrypted into the system temp directory, trying the permit's current cell key first and
 * then its next key.
 */
package dk.sybemex.enc.repository;

import dk.sybemex.enc.s63.Cell;
import dk.sybemex.enc.s63.CellFilenameFilter;
import dk.sybemex.enc.s63.CellPermit;
import dk.sybemex.enc.s63.MetaPermitFileEntry;
import dk.sybemex.enc.s63.S57BaseCellFilenameFilter;
import dk.sybemex.enc.s63.S63;
import dk.sybemex.enc.s63.SSEException;
import dk.sybemex.enc.s63.SencCellFilenameFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import kl.InvalidDongleException;

/**
 * Repository for an ESS Electronic Navigational Chart cells.
 * 
 */
public class Repository
{
	protected static String csvPath = null;
	/** Root directory of the repository */
  public static File rootDir = null;
  /** The SA certificate file */
  protected File saCertificateFile = null;
  /** All cell permit files */
  protected File[] cellPermitFiles = null;
  /** Directory for SENC (.nenc) files */
  protected File sencDir = null;
  /** Directory with S-57 ENC files */
  protected File s57Dir = null;
  /** Directory where S-63 ENC files are to be stored */
  protected File s63Dir = null;
  /** Indicates success of latest call to {@link #sanityCheck()}. */
  protected boolean repositoryValid = false;
  
  /**
   * Lazily created shared instance; creation is serialized by the synchronized getInstance.
   */
  private static Repository instance = null;
  
  /**
   * Creates a new Repository object.
   * 
   * @param dir Root directory of the repository.
   * @throws Exception
   */
  protected Repository(File dir) throws Exception
  {
    // rootDir is static, so this also changes the root seen by every other instance and by later
    // getInstance calls.
    rootDir = dir;
  }
  
  /**
   * If setRootdir was not called, the root defaults to ../S63/repository, relative to the working
   * directory. Exceptions are printed, not thrown. Because instance is assigned before sanityCheck
   * runs, a failed check still returns a non-null instance whose isRepositoryValid() is false.
   */
  public static synchronized Repository getInstance()
  {
    if (instance == null)
    {
      try
      {
      	if (rootDir == null)
      		rootDir = new File("../S63/repository");
        instance = new Repository(rootDir);
        instance.sanityCheck();
      }
      catch (Exception e) { e.printStackTrace(); }
    }
    return instance;
  }
  
  public synchronized void sanityCheck() throws Exception
  {
    // The flag is cleared first so that any exception below leaves it false.
    repositoryValid = false;
    
    if (!rootDir.isDirectory())
      throw new Exception("Root is not a directory: " + rootDir.getAbsolutePath());
    
    if (!rootDir.exists())
      throw new Exception("Root does not exist: " + rootDir.getAbsolutePath());
    
    // Only path objects are built here; these directories are not checked, and listFiles on a
    // missing one returns null.
    s57Dir = new File(rootDir, "S57");
    s63Dir = new File(rootDir, "S63");
    sencDir = new File(rootDir, "SENC");
    
    // The lower-case name is tried first, then the upper-case one; if neither exists, the error
    // names the upper-case path.
    saCertificateFile = new File(rootDir, "IHO.crt");
    if (!saCertificateFile.exists()) {
      saCertificateFile = new File(rootDir, "IHO.CRT");
      if (!saCertificateFile.exists())
        throw new Exception("Does not exist: " + saCertificateFile.getAbsolutePath());
    }
    
    if (!saCertificateFile.isFile())
      throw new Exception("Is not a file: " + saCertificateFile.getAbsolutePath());
    
    if (!saCertificateFile.canRead())
      throw new Exception("Cannot read file: " + saCertificateFile.getAbsolutePath());
    
    // Accepts non-directories ending exactly in .txt or .TXT; a mixed-case suffix such as .Txt is
    // not matched.
    FileFilter fileFilter = new FileFilter()
    {
      public boolean accept(File file)
      {
        return !file.isDirectory()  &&  (file.getName().endsWith(".txt")  ||  file.getName().endsWith(".TXT"));
      }
    };
    // Every matching text file in the root is read as a permit file by getCellPermits.
    cellPermitFiles = rootDir.listFiles(fileFilter);
    
    // Reached only when every check above has passed.
    repositoryValid = true;
  }
  
  /**
   * Runs sanityCheck on each call, so the permit file list is refreshed and check failures
   * propagate. Entries from all files are collected in listFiles order, and duplicates are kept.
   */
  public List<MetaPermitFileEntry> getCellPermits() throws Exception
  {
    sanityCheck();
    List<MetaPermitFileEntry> metaPermits = new ArrayList<MetaPermitFileEntry>();
    
    //遍历所有的单元授权文件
    for (int i=0; i < cellPermitFiles.length; i++)
    {
      //BufferedReader为字符输入缓冲流，逐行读取文本，构造方法
      //这里是构造了缓冲流，其数据源为FileReader即文件读取流
      try (BufferedReader br = new BufferedReader(new FileReader(cellPermitFiles[i])))
      {
        String inputLine;
        int lineNo = 0;
        // The identifier block is exactly CellPermit.STRING_LENGTH upper-case letters or digits,
        // followed by four comma-separated numeric fields that may be empty.
        String regex =  "[A-Z0-9]{" +
                        Integer.toString(CellPermit.STRING_LENGTH) +
                        "},[0-9]*,[0-9]*,[0-9]*,[0-9]*";//是一个正则表达式
        while ((inputLine = br.readLine()) != null)//读取到的文本数据不为空
        {
          // String.matches needs the whole line to match, so trailing spaces or lower-case letters
          // in the identifier cause the line to be skipped.
          if (inputLine.matches(regex))//这里判断读到的字符串是否匹配正则表达式（是不是符合要求的格式）
          {
            try
            {
              lineNo++;
              // A parse failure drops only this line; later lines and files are still read.
              MetaPermitFileEntry entry = new MetaPermitFileEntry(inputLine);
              metaPermits.add(entry);
            }

            catch (ParseException e)
            {
              System.err.println("Permits file in repository: Parse error in line " + lineNo + " (" + e.getMessage() + ")");
            }
          }
          else
          {
          	//如果读到的字符串不为空，而且不是以“:”开始的，就打印警告
            if (!inputLine.isEmpty()  &&  !inputLine.substring(0,1).equals(":"))
              System.err.println("WARNING: This line was ignored for not matching " + regex + " when parsing " + cellPermitFiles[i] + ":\n" + inputLine + "\n");
          }
        }
      }
      
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        // Any open or read failure aborts the whole scan, and entries gathered from earlier files
        // are discarded.
        throw new Exception("Cannot open file: " + cellPermitFiles[i].getAbsolutePath());
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw new Exception("An I/O error occured: " + e.getMessage());
      }
    }
    return metaPermits;
  }
  
  /**
   * Re-reads every permit file on each call through getCellPermits and compares names
   * case-insensitively. When several entries share a name, the first one in file and line order is
   * returned.
   */
  public MetaPermitFileEntry getCellPermit(Cell cell) throws SSEException
  {
  	//读取所有单元授权，看其中单元名称与给定单元名称是否对应
    try
    {
      Iterator<MetaPermitFileEntry> iterator = getCellPermits().iterator();
      while (iterator.hasNext())
      {
        MetaPermitFileEntry entry = iterator.next();
        if (entry.getCellPermit().getCellName().getString().equalsIgnoreCase(cell.getCellName().getString()))
        	
          return entry;
      }
    }
    
    catch (Exception e)
    {
      // Any failure, including an invalid repository, is thrown, so null means "no permit".
      e.printStackTrace();
      throw new SSEException(e.getMessage());
    }
    
    return null;
  }
  
  /**
   * Needs sanityCheck to have set saCertificateFile. Any old backup is deleted, the current
   * certificate is renamed to IHO.crt.backup, and the new file is then copied into the freed path.
   * If the copy fails, the previous certificate remains in the backup file.
   */
  public void importSACertificate(File certificateFile) throws SSEException
  {
    // Create a backup
    new File(rootDir, "IHO.crt.backup").delete();
    saCertificateFile.renameTo(new File(rootDir, "IHO.crt.backup"));
    // Copy the file
    try (RandomAccessFile inFile = new RandomAccessFile(certificateFile, "r");
      RandomAccessFile outFile = new RandomAccessFile(saCertificateFile, "rw"))
    {
      // Copies one byte per read and write call, with no buffering.
      int buf;
      while ((buf = inFile.read()) != -1)
        outFile.write(buf);  
    }
    
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      throw new SSEException("Repositoty inconsistent: Missing file: " + e.getMessage());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new SSEException("An I/O error occured: " + e.getMessage());
    }
  }
  
  /**
   * Expects file names with an eight-character cell name, one separator character and an extension
   * from index 9. For example, "AB123456.000" gives name "AB123456" and extension "000". A shorter
   * name throws StringIndexOutOfBoundsException, and a null array throws NullPointerException.
   */
  protected Cell[] toCells(File[] cellFiles)
  {
    // Convert to Cells
    Vector<Cell> cells = new Vector<Cell>();
    for (int i=0; i < cellFiles.length; i++)
    {
      String filename = cellFiles[i].getName();
      String name = filename.substring(0, 8);
      String extension = filename.substring(9);
      cells.add(new Cell(cellFiles[i].getParentFile(), name, extension));
    }
    
    Cell[] cellArray = new Cell[cells.size()];
    for (int i=0; i < cellArray.length; i++)
      cellArray[i] = cells.elementAt(i);
    return cellArray;
  }
  
  public Cell[] getAllS57Cells()
  {
    // s57Dir comes from sanityCheck. If the S57 directory is missing, listFiles yields null and
    // toCells fails.
    File[] cellFiles = s57Dir.listFiles(new CellFilenameFilter());
    return toCells(cellFiles);
  }
  
  public Cell[] getAllS57BaseCells()
  {
    File[] cellFiles = s57Dir.listFiles(new S57BaseCellFilenameFilter());
    return toCells(cellFiles);
  }
  
  public Cell[] getAllS63Cells()
  {
    File[] cellFiles = s63Dir.listFiles(new CellFilenameFilter());
    return toCells(cellFiles);
  }
  
  public Cell[] getAllS63BaseCells()
  {
    File[] cellFiles = s63Dir.listFiles(new S57BaseCellFilenameFilter());
    return toCells(cellFiles);
  }
  
  /**
   * Same pattern as the S-57 and S-63 listings, but uses the SENC directory and the SENC filename
   * filter.
   */
  public Cell[] getAllSencCells()
  {
  	//这里读出所有SENC单元文件
    File[] cellFiles = sencDir.listFiles(new SencCellFilenameFilter());
    //转化为Cell对象数组
    return toCells(cellFiles);
  }
  
  /**
   * Lists the files in the cell's own directory that pass the name-specific filter; listFiles
   * returns them in no guaranteed order. If a Cell constructor throws, the error is printed and
   * the array is returned with that entry and all later entries still null.
   */
  public Cell[] getBaseAndUpdateCells(Cell cell)
  {
  	//cellName是单元名称，cellDir是该单元所在的目录
    String cellName = cell.getCellName().getString();
    File cellDir = cell.getDirectory();
    File[] dataFiles = null;//定义文件数组用于存储数据文件
    Cell[] cells =null;//定义Cell类型对象的数组
    try
    {
    	//dataFiles存储用CellFilenameFilter过滤出的该单元的数据文件
      dataFiles = cellDir.listFiles(new CellFilenameFilter(cellName));
      cells = new Cell[dataFiles.length];
      for (int i=0;  i < dataFiles.length;  i++)
        cells[i] = new Cell(dataFiles[i]);
    }
    
    catch (SSEException e)
    {
      e.printStackTrace();
    }
    return cells;
  }
  
  /**
   * Returns the highest update number among the base and update files, or -1 when none are found.
   * For example, files reporting 0, 1 and 2 give 2.
   */
  public int getCellUpdateLevel(Cell cell)
  {
    Cell[] cells = getBaseAndUpdateCells(cell);
    int maxCellUpdateNumber = -1;
    for (int i=0; i < cells.length; i++)
      if (cells[i].getUpdateNumber() > maxCellUpdateNumber)
        maxCellUpdateNumber = cells[i].getUpdateNumber();
    return maxCellUpdateNumber;
  }
  
  /**
   * Only builds the path sencDir/<cell name>.nenc; it does not check that the file exists.
   */
  public File getSencFile(Cell cell)
  {
    String cellName = cell.getCellName().getString();
    return new File(sencDir, cellName + ".nenc");
  }
  
  /**
   * S-57 base cells come first in the result, followed by SENC cells. A getCanonicalPath failure
   * only skips that log line.
   */
  public Cell[] getAllBaseCells()
  {
  	//合并S-57基本单元和SENC单元
    Cell[] s57Cells = getAllS57BaseCells();
    Cell[] sencCells = getAllSencCells();
    int n = s57Cells.length + sencCells.length;
    Cell[] baseCells = new Cell[n];
    for (int i=0; i < s57Cells.length; i++)
      baseCells[i] = s57Cells[i];
    for (int i=0; i < sencCells.length; i++)
      baseCells[s57Cells.length + i] = sencCells[i];
    for (int i=0; i < baseCells.length; i++)
    {
      try
      {
        System.out.println("Loading " + baseCells[i].getCellDataFile().getFile().getCanonicalPath());
      }
      catch (IOException e) {}
    }
    return baseCells;
  }
  
  /**
   * Paths appear in the same order as getAllBaseCells, S-57 cells first.
   */
  public String[] getAllBaseCellsAbsolutePath()
  {
    Cell[] cells = getAllBaseCells();
    String[] cellPaths = new String[cells.length];
    for (int i=0; i < cells.length; i++)
      cellPaths[i] = cells[i].getCellDataFile().getFile().getAbsolutePath();
    return cellPaths;
  }
  
  /**
   * For each S-63 base cell, the permit is fetched through the S63 singleton and checked for
   * validity. An existing SENC file counts as update level 0.
   */
  public void syncSencWithS63() throws IOException, SSEException
  {
    Cell[] sencCells = getAllSencCells();
    for (int i=0; i < sencCells.length; i++)
    {
    }
    
    // UnsatisfiedLinkError is logged and the loop moves on to the next cell. Any other exception,
    // including a failure with both keys, is rewrapped and stops the remaining cells.
    Cell[] s63BaseCells = getAllS63BaseCells();
    for (int i=0; i < s63BaseCells.length; i++)
    {
      String cellName = s63BaseCells[i].getCellName().getString();
      try
      {
      	MetaPermitFileEntry permit = S63.getInstance().getCellPermit(s63BaseCells[i]);
        if (permit == null || permit.getCellPermit() == null)
          System.out.println("No cell permit for S-63 cell " + cellName);
        else
        {
          if (permit.getCellPermit().isValid())
          {
            int s63UpdateLevel = getCellUpdateLevel(s63BaseCells[i]);
            int sencUpdateLevel = getSencFile(s63BaseCells[i]).exists() ? 0 : -1;
            // Without a SENC file (level -1) this branch always runs; with one, whenever the S-63
            // cell has an update level above 0.
            if (sencUpdateLevel < 0 || s63UpdateLevel > sencUpdateLevel)
            {
              // Decrypt cell
              Cell[] cells = getBaseAndUpdateCells(s63BaseCells[i]);
              File tmpDir = getTempDirectory();
              for (int j=0; j < cells.length; j++)
              {
                boolean decrypted = false;
                try
                {
                  // InvalidKeyException from the current key is swallowed so the next key can be
                  // tried. A second failure throws.
                  cells[j].decrypt(tmpDir, permit.getCellPermit().getCurrentCellKey());
                  decrypted = true;
                }
                
                catch (InvalidKeyException e) {}
                
                if (!decrypted)
                {
                  try
                  {
                    cells[j].decrypt(tmpDir, permit.getCellPermit().getNextCellKey());
                    decrypted = true;
                  }
                  
                  catch (InvalidKeyException e)
                  {
                    throw new SSEException("Cannot decrypt cell " + cellName);
                  }
                }
              }
              
              String ifile = tmpDir + "/" + s63BaseCells[i].getCellDataFile().getFile().getName();
              getSencFile(s63BaseCells[i]).getCanonicalPath();
              S63.getInstance().getUserPermit().getString();
              getCellUpdateLevel(s63BaseCells[i]);
              
              // Delete temp files
              for (int j=0; j < cells.length; j++)
              {
                // Deletes the file in tmpDir that has the same name as each source data file.
                File dataFile = new File(tmpDir, cells[j].getCellDataFile().getFile().getName());
                dataFile.delete();
              }
            }
            else
              System.out.println("No need to update " + cellName);
          }
          
          else
            System.out.println("No valid cell permit for " + cellName);
        }
      }
      
      catch (UnsatisfiedLinkError e)
      {
        e.printStackTrace();
        System.err.println(e.getMessage());
      }
      
      catch (Exception e)
      {
        e.printStackTrace();
        throw new SSEException("Problem with cell or permit for " + cellName + ": " + e.getMessage());
      }
    }
  }
  
  /**
   * Appends the platform separator when java.io.tmpdir lacks a trailing slash or backslash. For
   * example, "/tmp" becomes "/tmp/".
   */
  protected File getTempDirectory()
  {
    String tempdir = System.getProperty("java.io.tmpdir");
    if (!tempdir.endsWith("/")   &&   !tempdir.endsWith("\\"))
      tempdir = tempdir + System.getProperty("file.separator");
    return new File(tempdir);
  }
  
  /**
   * sanityCheck runs first so the S63 and SENC directory fields are set before syncing.
   */
  public void synchronize() throws Exception
  {
    sanityCheck();
    syncSencWithS63();
  }
  
  /**
   * Returns the path of the decrypted copy in the temp directory, or "" when there is no valid
   * permit or decryption fails. An IOException with the current key is final, while an
   * InvalidKeyException leads to one retry with the next key.
   */
  public String getDecryptedFile(File file)
  {
    Cell result = null;
    boolean decrypted = false;
    File tmpDir = null;
    
    try
    {
      Cell cell = new Cell(file);
      MetaPermitFileEntry permit = S63.getInstance().getCellPermit(cell);
      if (permit != null  &&  permit.getCellPermit() != null  && permit.getCellPermit().isValid())
      {
        tmpDir = getTempDirectory();
        try
        {
          result = cell.decrypt(tmpDir, permit.getCellPermit().getCurrentCellKey());
          decrypted = true;
        }
        catch (IOException e)
        {
          e.printStackTrace();
          throw new SSEException("Cannot decrypt cell " + file.getName());
        }
        catch (InvalidKeyException e)
        {
          // Falls through to the next-key attempt below, because decrypted is still false.
          System.err.println("[WARNING] Failed to decrypt with current key; trying next key");
        }
        
        if (!decrypted)
        {
          try
          {
            result = cell.decrypt(tmpDir, permit.getCellPermit().getNextCellKey());
            decrypted = true;
          }
          catch (IOException e)
          {
            throw new SSEException("Cannot decrypt cell " + file.getName());
          }
          catch (InvalidKeyException e)
          {
            throw new SSEException("Cannot decrypt cell " + file.getName());
          }
        }
      }
    }
    
    catch (InvalidDongleException e)
    {
      e.printStackTrace();
      // Dongle and repository errors are reported through the empty string rather than an
      // exception.
      return "";
    }
    
    catch (SSEException e)
    {
      e.printStackTrace();
      return "";
    }
    
    if (decrypted)
      return tmpDir + File.separator + result.getCellDataFile().getFile().getName();
    else
      return "";
  }
  
  /**
   * Deletes fname as given, for example a full path returned by getDecryptedFile. If that fails,
   * it tries fname as a name inside the temp directory. Failures to delete are ignored.
   */
  public void removeDecryptedFile(String fname)
  {
    // Remove file
    if (!new File(fname).delete())
      new File(getTempDirectory(), fname).delete();
  }
  
  public File getSaCertificateFile()
  {
    return saCertificateFile;
  }
  
  public boolean isRepositoryValid()
  {
    return repositoryValid;
  }
  
  public File getRootDir()
  {
    return rootDir;
  }
  
  /**
   * The new root is used at the next sanityCheck; until then the subdirectory and certificate
   * fields keep their old values. Call this before the first getInstance to avoid the default
   * root.
   */
  public static void setRootdir(String path){
  	rootDir = new File(path);
  }
  public static void setCsvPath(String path){
  	csvPath = path;
  }
}
