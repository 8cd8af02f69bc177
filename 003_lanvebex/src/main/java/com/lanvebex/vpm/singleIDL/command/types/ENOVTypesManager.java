package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe qui permet de gerer les environnements, les natures et les types reels.
 */
public class ENOVTypesManager {
  /**
   * Toutes les listes sont recues par un seul appel serveur. Pour eviter de tout recharger a chaque
   * instanciation de cet objet, le boolean isLoaded indique si cette etape a ete faite.
   */
  private static boolean isLoaded = false;

  /**
   * Parallel arrays filled from one server reply. Row i of each array describes one real type,
   * with its environment, basic type, their aliases and its visibility. sort() reads all of them
   * with the same index i, so each array must be at least as long as InitEnvironments.
   */
  private static String[] InitEnvironments = null;
  private static String[] InitEnvironmentsAlias = null;
  private static String[] InitBasicTypes = null;
  private static String[] InitBasicTypesAlias = null;
  private static String[] InitRealTypes = null;
  private static String[] InitRealTypesAlias = null;
  /**
   * Visibility flag per row. Only rows equal to 1 go into the environments-by-basic-type table and
   * the real-types-by-pair table.
   */
  private static int[] InitVisibility = null;

  /**
   * Un seul <code>Hashtable</code> donne le rang et donc l'autre element correspondant. cleft : type
   * reel, cright : Integer, rang de l'environnement et du type de base correspondants.
   */
  private static Hashtable iComputeBasicTypeAndEnvironment = new Hashtable();

  /**
   * Distinct names in order of first appearance among the rows. Each alias is taken from the row
   * where its name first appears, so entry k of a name array matches entry k of its alias array.
   */
  private static String[] iListOfBasicTypes;
  private static String[] iListOfBasicTypesAlias;
  private static String[] iListOfEnvironments;
  private static String[] iListOfEnvironmentsAlias;

  /**
   * Un seul <code>Hashtable</code> donne le rang et donc tous les autres elements correspondants. cleft :
   * <code>String</code>, nom interne d'un environnement, cright : Un vecteur d'Integer, entiers indiquant
   * les rangs des types de base correspondants.
   */
  private static Hashtable iGetListOfBasicTypesFromEnvironment = new Hashtable();

  /**
   * Un seul <code>Hashtable</code> donne le rang et donc tous les autres elements correspondants. cleft :
   * <code>String</code>, nom interne d'un environnement, cright : Un vecteur d'Integer, entiers indiquant
   * les rangs des types reels correspondants.
   */
  private static Hashtable iGetListOfRealTypesFromEnvironment = new Hashtable();
  
  /**
   * Un seul <code>Hashtable</code> donne le rang et donc tous les autres elements correspondants. cleft :
   * <code>String</code>, nom interne d'un type de base, cright : Un vecteur d'Integer, entiers indiquant
   * les rangs des types reels correspondants.
   */
  private static Hashtable iGetListOfRealTypesFromBasicType = new Hashtable();

  /**
   * Un seul <code>Hashtable</code> donne le rang et donc tous les autres elements correspondants. cleft :
   * <code>String</code>, nom interne d'un type de base, cright : Un vecteur d'Integer, entiers indiquant
   * les rangs des environnements signes correspondants.
   */
  private static Hashtable iGetListOfEnvironmentsFromBasicType = new Hashtable();
 
  /**
   * The key is the environment name directly followed by the basic type name, with no separator.
   * The value is a Vector of row indexes, from visibility-1 rows only.
   */
  private static Hashtable iGetListOfRealTypesFromBTAndEnv = new Hashtable();
  
  /**
   * Maps a real type name to its basic type name. When a real type appears in several rows, the
   * last row wins.
   */
  private static Hashtable getBasicType = new Hashtable();
  
  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
  private static Trace PerfoTrace = Trace.getInstance("Performance");
  private static Trace SSOTrace = Trace.getInstance("SSO");
  
  /**
   * Static, so the setter changes it for every instance. Each load attempt resets it from the
   * properties file.
   */
  private static boolean isCaseUnsensitive=false;
  
  /**
   * Each load attempt overwrites this value. getCurrentUser() fills it only while it is null.
   */
  private static String currentUser = null;
  /**
   * Constructeur; charge les types si ce n'est pas deja fait.
   */
  public ENOVTypesManager(){
    // All state is static, so only constructors running before a successful load call the server.
    // A failed load leaves isLoaded false, and the next constructor tries again.
    CommandTrace.println("ENOVTypesManager()");
    long t0=new Date().getTime();
    
    if (!isLoaded) {
      load();
    }
    
    // The elapsed time in ms includes load() only when it ran.
    long t1=new Date().getTime();
    long diff=t1-t0;
    PerfoTrace.println("Load and sort of all types : "+diff+" ms");
  }

  /*
   * Remplit les Tables de Hash.
   */
  private void load() {   
    // This read only sets case sensitivity. An IOException keeps the previous value, which is
    // false at start.
    try {
      ExtendedProperties ep=new ExtendedProperties("searchcatlet.properties");
      String s = new String("");
      if (ep != null)
        s = ep.getProperty("ENOVDefaultCaseInsensitive","false");
      // Only the exact string "true" turns case insensitivity on. The default passed to
      // getProperty is "false".
      if (s.equals("true"))
        isCaseUnsensitive = true;
      else
        isCaseUnsensitive = false;
    }
    catch (IOException e) {
    }
    
    // All type tables come from this single call. If the server fails or a list is missing,
    // nothing is sorted and isLoaded stays false.
    CommandTrace.println("ENOVTypesManager.load() calling VDO_GetAllLists");
    ENOVIAppCommand cmd = (ENOVAppCommandFactory.createCommand("VDO_GetAllLists"));
    if (!cmd.execute()) {
      CommandTrace.println("VDO_GetAllLists : error at server");
    }
    else {
    try {
      CATObjectList list = ((ENOVIBaseCommand)cmd).getStringListResult("environments");
      // Each list keeps server order. The shared row index ties the seven lists together.
      InitEnvironments = new String[list.size()];
      InitEnvironments = (String[])list.toArray(InitEnvironments);

      list = ((ENOVIBaseCommand)cmd).getStringListResult("envaliases");
      InitEnvironmentsAlias = new String[list.size()];
      InitEnvironmentsAlias = (String[])list.toArray(InitEnvironmentsAlias);

      list = ((ENOVIBaseCommand)cmd).getStringListResult("basictypes");
      InitBasicTypes = new String[list.size()];
      InitBasicTypes = (String[])list.toArray(InitBasicTypes);

      list = ((ENOVIBaseCommand)cmd).getStringListResult("basicaliases");
      InitBasicTypesAlias = new String[list.size()];
      InitBasicTypesAlias = (String[])list.toArray(InitBasicTypesAlias);

      list = ((ENOVIBaseCommand)cmd).getStringListResult("realtypes");
      InitRealTypes = new String[list.size()];
      InitRealTypes = (String[]) list.toArray(InitRealTypes);

      list = ((ENOVIBaseCommand)cmd).getStringListResult("realaliases");
      InitRealTypesAlias = new String[list.size()];
      InitRealTypesAlias = (String[])list.toArray(InitRealTypesAlias);

      CATIntList ilist = ((ENOVIBaseCommand)cmd).getIntListResult("visibility");
      InitVisibility = new int[ilist.size()];
      InitVisibility = ilist.toArray(InitVisibility);

      // isLoaded is raised only after all seven arrays were read and sort() returned.
      sort();
      isLoaded = true;
    }
    catch (ENOVNoSuchDefinitionException e) {
      e.printStackTrace();
    }
    }
    
    // The current user is fetched on every load attempt, whether or not the type lists loaded. Any
    // exception is swallowed, and getCurrentUser() then falls back to the logon event.
    try {
        SSOTrace.println("SSO: ENOVTypesManager.load() calling VDO_GetCurrentUser");
        cmd = (ENOVAppCommandFactory.createCommand("VDO_GetCurrentUser"));
        if (!cmd.execute()) {
          SSOTrace.println("SSO: VDO_GetCurrentUser : error at server");
        }
        else {
        currentUser = ((ENOVIBaseCommand)cmd).getStringResult("currentuser");
        SSOTrace.println("SSO: VDO_GetCurrentUser returned "+currentUser);
        }
    } catch (Exception e) {
        SSOTrace.println("SSO: VDO_GetCurrentUser KO....use CommonSupport as temporary fix in getCurrentUser().");
    }
    
  }
  
  /*
   * Remplit les Tables de Hash.
   */
  private void sort() {
    // Builds every lookup table from the row arrays. The tables store row indexes, not names, so
    // one entry serves both the name getter and the alias getter. The tables are static and never
    // cleared here. Example: rows 0 (E1,B1,R1), 1 (E1,B1,R2) and 2 (E1,B2,R3) give real types of
    // E1 = [0,1,2], basic types of E1 = [0,2] and real types of B1 = [0,1].
    CommandTrace.println("ENOVTypeManager.sort()");
    Vector _iListOfBasicTypes = new Vector();
    Vector _iListOfBasicTypesAlias = new Vector();
    Vector _iListOfEnvironments = new Vector();
    Vector _iListOfEnvironmentsAlias = new Vector();

    int iEnvironments = InitEnvironments.length;
    
    for (int i = 0; i < iEnvironments; i++){
      
      CommandTrace.println("Internal: "+InitEnvironments[i]+"  "+InitBasicTypes[i]+"  "+InitRealTypes[i]);
      CommandTrace.println("External: "+InitEnvironmentsAlias[i]+"  "+InitBasicTypesAlias[i]+"  "+InitRealTypesAlias[i]+"\n");
      
      // A real type repeated in several rows maps to its last row.
      iComputeBasicTypeAndEnvironment.put(InitRealTypes[i],new Integer(i));
      getBasicType.put(InitRealTypes[i],InitBasicTypes[i]);
      
      if (!_iListOfBasicTypes.contains(InitBasicTypes[i])){
        _iListOfBasicTypes.addElement(InitBasicTypes[i]);
        _iListOfBasicTypesAlias.addElement(InitBasicTypesAlias[i]);
      }

      if (!_iListOfEnvironments.contains(InitEnvironments[i])) {
        _iListOfEnvironments.addElement(InitEnvironments[i]);
        _iListOfEnvironmentsAlias.addElement(InitEnvironmentsAlias[i]);
      }
      
      // Every row is appended, so the list keeps server order and repeats a real type if the
      // server repeats it.
      if (!iGetListOfRealTypesFromEnvironment.containsKey(InitEnvironments[i])) {
        Vector x = new Vector();
        x.addElement(new Integer(i));
        iGetListOfRealTypesFromEnvironment.put(InitEnvironments[i], x);
      }
      else {
        Vector x = (Vector) iGetListOfRealTypesFromEnvironment.get(InitEnvironments[i]);
        x.addElement(new Integer(i));
        iGetListOfRealTypesFromEnvironment.put(InitEnvironments[i], x);
      }
      
      // Possible d'avoir plusieurs types de base differents pour
      // le meme environnement.
      if (!iGetListOfBasicTypesFromEnvironment.containsKey(InitEnvironments[i])) {
        Vector v = new Vector();
        v.addElement(new Integer(i));
        iGetListOfBasicTypesFromEnvironment.put(InitEnvironments[i], v);
      }
      else {
        // Keeps only the first row of each distinct basic type in this environment. Names are
        // compared through the stored row indexes.
        Vector v = (Vector) iGetListOfBasicTypesFromEnvironment.get(InitEnvironments[i]);
        boolean continuer = true;
        int nv = v.size();
        for (int j = 0; j < nv && continuer; j++) {
          String b = InitBasicTypes[((Integer) v.elementAt(j)).intValue()];
          if (InitBasicTypes[i].equals(b))
            continuer = false;
        }
        if (continuer) {
          v.addElement(new Integer(i));
          iGetListOfBasicTypesFromEnvironment.put(InitEnvironments[i], v);
        }
      }
      
      if (!iGetListOfRealTypesFromBasicType.containsKey(InitBasicTypes[i])) {
        Vector x = new Vector();
        x.addElement(new Integer(i));
        iGetListOfRealTypesFromBasicType.put(InitBasicTypes[i], x);
      }
      else {
        Vector x = (Vector) iGetListOfRealTypesFromBasicType.get(InitBasicTypes[i]);
        x.addElement(new Integer(i));
        iGetListOfRealTypesFromBasicType.put(InitBasicTypes[i], x);
      }
      
      // Rows with any other visibility value still appear in the real-type and basic-type tables
      // above.
      if (InitVisibility[i]==1){
     // Possible d'avoir plusieurs environnements signes differents pour
        // le meme type de base.
        if (!iGetListOfEnvironmentsFromBasicType.containsKey(InitBasicTypes[i])) {
          Vector v = new Vector();
          v.addElement(new Integer(i));
          iGetListOfEnvironmentsFromBasicType.put(InitBasicTypes[i], v);
        }
        else {
          // The same first-row-per-distinct-name rule, applied here to environments under one
          // basic type.
          Vector v = (Vector) iGetListOfEnvironmentsFromBasicType.get(InitBasicTypes[i]);
          boolean continuer = true;
          int nv = v.size();
          for (int j = 0; j < nv && continuer; j++) {
            String b = InitEnvironments[((Integer) v.elementAt(j)).intValue()];
            if (InitEnvironments[i].equals(b))
              continuer = false;
          }
          if (continuer) {
            v.addElement(new Integer(i));
            iGetListOfEnvironmentsFromBasicType.put(InitBasicTypes[i], v);
          }
        }
      }
      if (InitVisibility[i] == 1) {
        // For example, environment "E1" and basic type "B1" give the key "E1B1".
        String key = InitEnvironments[i] + InitBasicTypes[i];
        if (!iGetListOfRealTypesFromBTAndEnv.containsKey(key)) {         
          Vector x = new Vector();
          x.addElement(new Integer(i));
          iGetListOfRealTypesFromBTAndEnv.put(key, x);
        }
        else {
          Vector x = (Vector) iGetListOfRealTypesFromBTAndEnv.get(key);
          x.addElement(new Integer(i));
          iGetListOfRealTypesFromBTAndEnv.put(key, x);
        }
      }      
    }
    
    // The Vectors are turned into arrays only after the loop, so names and aliases stay
    // index-aligned.
    iListOfBasicTypes = new String[_iListOfBasicTypes.size()];
    _iListOfBasicTypes.copyInto(iListOfBasicTypes);
    iListOfBasicTypesAlias = new String[_iListOfBasicTypesAlias.size()];
    _iListOfBasicTypesAlias.copyInto(iListOfBasicTypesAlias);
    iListOfEnvironments = new String[_iListOfEnvironments.size()];
    _iListOfEnvironments.copyInto(iListOfEnvironments);
    iListOfEnvironmentsAlias = new String[_iListOfEnvironmentsAlias.size()];
    _iListOfEnvironmentsAlias.copyInto(iListOfEnvironmentsAlias);
  }
  
  /**
   * A static flag shared by all instances. This class only stores and returns it.
   */
  private static boolean isGetAllVersions = false;

public boolean isGetAllVersions() {
  return isGetAllVersions;
}

public void setGetAllVersions(boolean isGetAllVersions) {
  ENOVTypesManager.isGetAllVersions = isGetAllVersions;
}

public boolean isCaseUnsensitive() {
  return isCaseUnsensitive;
}

public void setCaseUnsensitive(boolean isCaseUnsensitive) {
  ENOVTypesManager.isCaseUnsensitive = isCaseUnsensitive;
}

/**
   * Retourne l'environnement, son alias, la nature et son alias pour le type name.
   * @param name
   * @return le resultat sous la forme d'un tableau de 4 strings.
   */
  public String[] computeBasicTypeAndEnvironment(String name) {
    // The result always has four slots: environment, its alias, basic type, its alias. An unknown
    // name gives four nulls, not null.
    CommandTrace.println("-> ENOVTypeManager.computeBasicTypeAndEnvironment( "+name+" )");
    String[] result=new String[4];
    Integer i = (Integer)iComputeBasicTypeAndEnvironment.get(name);
    if (i != null){
      int ir = i.intValue();
      result[0] = InitEnvironments[ir];
      result[1] = InitEnvironmentsAlias[ir];
      result[2] = InitBasicTypes[ir];
      result[3] = InitBasicTypesAlias[ir];
      CommandTrace.println("--->"+result[0]+" "+result[1]+" "+result[2]+" "+result[3]);
    }
    return result;
  }

  /**
   * Retourne la liste des environnements.
   */
  public String[] getListOfEnvironments(){
    // Returns the shared static array itself, not a copy. It is null until a load succeeds.
    return iListOfEnvironments;
  }

  public String[] getListOfEnvironmentsAliases(){
    return iListOfEnvironmentsAlias;
  }

  
  /**
   * Retourne la liste des types de bases.
   */
  public String[] getListOfBasicTypes(){
    return iListOfBasicTypes;
  }

  public String[] getListOfBasicTypesAliases(){
    return iListOfBasicTypesAlias;
  }


 
  /**
   * Retourne la liste des types reels valides pour l'environement en parametre.
   * @param environment
   * @return la liste des natures reelles sous la forme d'un tableau de <code>String</code>.
   */
  public String[] getListOfRealTypesFromEnvironment(String environment){
    CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesFromEnvironment( "+environment+" )");
    String[] result=null;
    // An unknown environment gives null, not an empty array. Entries follow row order.
    Vector x = (Vector) iGetListOfRealTypesFromEnvironment.get(environment);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitRealTypes[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  
  public String[] getListOfRealTypesAliasesFromEnvironment(String environment){
    CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesAliasesFromEnvironment( "+environment+" )");
    String[] result=null;
    Vector x = (Vector) iGetListOfRealTypesFromEnvironment.get(environment);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitRealTypesAlias[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  

  /**
   * Donne la liste des types de base qui correspond a l'environnement.
   * @param environment
   * @return la liste des natures de base sous la forme d'un tableau de <code>String</code>.
   */
  public String[] getListOfBasicTypesFromEnvironment(String environment) {
    // Each basic type appears once, taken from its first row in this environment.
    CommandTrace.println("-> ENOVTypeManager.getListOfBasicTypesFromEnvironment( "+environment+" )");
    String[] result=null;
    Vector x = (Vector) iGetListOfBasicTypesFromEnvironment.get(environment);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitBasicTypes[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
    
  /**
   * Donne la liste des alias des types de base qui correspond a l'environnement.
   * @param environment
   * @return la liste des alias des natures de base sous la forme d'un tableau de <code>String</code>.
   */
  public String[] getListOfBasicTypesAliasesFromEnvironment(String environment) {
    CommandTrace.println("-> ENOVTypeManager.getListOfBasicTypesAliasesFromEnvironment( "+environment+" )");
    String[] result=null;
    Vector x = (Vector) iGetListOfBasicTypesFromEnvironment.get(environment);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitBasicTypesAlias[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
    
  /**
   * Retourne la liste des types reels valides pour le type de base en parametre.
   * @param basicType
   * @return la liste des natures reelles sous la forme d'un tableau de <code>String</code>.
   */
  public String[] getListOfRealTypesFromBasicType(String basicType){
    CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesFromBasicType( "+basicType+" )");
    String[] result=null;
    Vector x = (Vector) iGetListOfRealTypesFromBasicType.get(basicType);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitRealTypes[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  
  public String[] getListOfRealTypesAliasesFromBasicType(String basicType){
    CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesAliasesFromBasicType( "+basicType+" )");
    String[] result=null;
    Vector x = (Vector) iGetListOfRealTypesFromBasicType.get(basicType);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitRealTypesAlias[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  
  /**
   * Donne la liste des environnements qui correspond au type de base.
   * @param basicType
   * @return la liste des environnements sous la forme d'un tableau de String.
   */
  public String[] getListOfEnvironmentsFromBasicType(String basicType) {
    CommandTrace.println("-> ENOVTypeManager.getListOfEnvironmentsFromBasicType( "+basicType+" )");
    String[] result=null;
    // Lists only visibility-1 rows, each environment once.
    Vector x = (Vector) iGetListOfEnvironmentsFromBasicType.get(basicType);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitEnvironments[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  
  /**
   * Donne la liste des alias environnements qui correspond au type de base.
   * @param basicType
   * @return la liste des alias d'environnements sous la forme d'un tableau de String.
   */
  public String[] getListOfEnvironmentsAliasesFromBasicType(String basicType) {
    CommandTrace.println("-> ENOVTypeManager.getListOfEnvironmentsAliasesFromBasicType( "+basicType+" )");
    String[] result=null;
    Vector x = (Vector) iGetListOfEnvironmentsFromBasicType.get(basicType);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitEnvironmentsAlias[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  
  /**
   * Donne la liste des types reels qui correspond a l'environnement et au type de base.
   * @param basicType
   * @param environment
   * @return la liste des types reels sous la forme d'un tableau de String.
   */
  public String[] getListOfRealTypesFromBasicTypeAndEnvironment(String basicType, String environment) {
    CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesFromBasicTypeAndEnvironment( "+basicType+" , "+environment+" )");
    String[] result=null;
    String key = environment + basicType;
    Vector x = (Vector) iGetListOfRealTypesFromBTAndEnv.get(key);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitRealTypes[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
  
  public String[] getListOfRealTypesAliasesFromBasicTypeAndEnvironment(String basicType, String environment){
    CommandTrace.println("-> ENOVTypeManager.getListOfRealTypesAliasesFromBasicTypeAndEnvironment( "+basicType+" , "+environment+" )");
    String[] result=null;
    String key = environment + basicType;
    Vector x = (Vector) iGetListOfRealTypesFromBTAndEnv.get(key);
    if (x != null) {
      result = new String[x.size()];
      Enumeration e = x.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        Integer j = (Integer) e.nextElement();
        result[i] = InitRealTypesAlias[j.intValue()];
        CommandTrace.println("---> "+result[i]);
        i++;
      }
    }
    return result;
  }
   
  /**
   * @param realType
   * @return un String. le type de base or null en cas d'erreur de dictionnaire.
   */
  public String getBasicType(String realType){
    // These three names are their own basic type and skip the table. A null realType throws
    // NullPointerException, and an unknown one returns null.
    if (realType.equals("ENOVIA_VPMItemInstance")) return realType;
    if (realType.equals("VPMBOPartInstance")) return realType;
    if (realType.equals("VPMBOProductInstance")) return realType;
    return (String)getBasicType.get(realType);
  }

  public static String getCurrentUser() {
    // When no server value was set, uses the logon event user name in upper case. That value is
    // then kept.
    if (currentUser==null) {
        SSOTrace.println("SSO:  Setting current user from CommonSupport.");
        currentUser = CommonSupport.getLogonEvent().getUserName().toUpperCase();
    }
      
    return currentUser;
  }
  
}
