/*
 * Manages plugin bundles through shared maps of remote descriptors parsed from a JSON list,
 * installed bundles, in-flight downloads and exported service names. init starts a worker thread
 * and posts a boot task, and refreshRemoteBundleInfo fetches the remote list asynchronously.
 * loadRemoteBundleList filters entries by framework, host and SDK versions, records them, and may
 * start downloads into temp files under the private "bundles" directory. installBundle checks an
 * archive's signature, reads its descriptor, extracts native libraries into a per-package folder,
 * records the bundle and may load it. cleanupTempBundles moves downloaded temp archives into
 * place. Per-bundle state is a bit set that setBundleState keeps in step with a persisted store.
 */
package bundlemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.InvalidPropertiesFormatException;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.osgi.framework.Bundle;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.frameworkImpl.FrameworkInstanceImpl;
import org.elteria.apkplug.service.AsyncEventListener;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.Cancelable;
import com.netease.tech.plugin.utils.Tools;

import app.identity.NewsUtils;

public final class BundleManager implements BundleManagerService {

	/**
	 * When null, installBundle reads nothing and returns false, and unInstallPlugin removes no
	 * files and returns false.
	 */
	public BundleFiles installer;
	/**
	 * Read through isBootCompleted; volatile so a write made on one thread is seen by readers on
	 * another without locking.
	 */
	public volatile boolean bootCompleted;
    public String lastPackageName;

    public boolean initialized;

    /**
     * Persisted map from package name to the installed archive's timestamp; when null,
     * setBundleState does nothing.
     */
    public BundleRecords store;

    public JSONArray bundleArray;


    public Context context;
    // all available bundles, read from remote json file
	public HashMap<String, Bundle> remoteBundles = new HashMap<String, Bundle>();
	/**
	 * Bundles installed locally, keyed by package name; installBundle adds entries,
	 * unInstallPlugin removes them, and the comparator and setBundleState read them.
	 */
	public HashMap<String, Bundle> installedBundles = new HashMap<String, Bundle>();
	/**
	 * Download task per package name; downloadBundle hands back an existing entry instead of
	 * starting a second download of the same package.
	 */
	public HashMap<String, Cancelable> loadingTasks = new HashMap<String, Cancelable>();
	/**
	 * Maps each exported service name to the bundle that exports it; a later exporter of the same
	 * name replaces the earlier one.
	 */
	public HashMap<String, Bundle> exportedServices = new HashMap<String, Bundle>();

	public AsyncEventListener eventListener;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the manager, and posted callbacks run there.
	 */
	public Handler mainHandler = new Handler();
	public HandlerThread workerThread;
    public Handler workerHandler;

    /**
     * Delivers the event on mainHandler's thread instead of the caller's; a null listener means
     * nothing is posted.
     */
    public static void postEvent(BundleManager bm, AsyncEventListener cb, int eventCode) {
        if (cb != null) {
            bm.mainHandler.post(new FinishNotifier(bm, cb, eventCode));
        }
    }

	/**
	 * register the services exported by the bundle
	 */
	public void registerExports(BundleInfo info ){
        // Export-Service is a comma list, so "a,b" maps both "a" and "b" to this bundle; only the
        // whole string is trimmed, so a space after a comma stays part of the name.
        String str = info.properties.getProperty("Export-Service");
        if(!TextUtils.isEmpty(str))
        {
            String ss[] = str.trim().split(",");
            for(String s:ss)
            {
            	exportedServices.put(s, info );
            }        	
        }
	}
	/**
	 * check whether import services ready
	 */	
	public boolean importsSatisfied( BundleInfo info ) {
		
		// Every listed service must already be in exportedServices; a missing or empty
		// Import-Service means no requirement and returns true.
		String props = info.properties.getProperty("Import-Service");
		if(!TextUtils.isEmpty(props))
		{
			String ss[] = props.split(",");
			for(String s:ss)
			{
				if(exportedServices.get(s)==null){
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public Bundle[] getAllBundles() {
		// Remote bundles come first, then installed ones not already present; contains uses
		// equals, so whether a package in both maps appears twice depends on Bundle's equals.
		ArrayList<Bundle> allBundles = new ArrayList<Bundle>();				
		allBundles.addAll(remoteBundles.values());
		for(Bundle b:installedBundles.values()){
			if(!allBundles.contains(b))
			allBundles.add(b);
		}		

		// The stable sort moves installed bundles to the end while keeping the remote-first order
		// within each group.
		Collections.sort(allBundles, new BundleComparator(this) );
		Bundle[] bl = new Bundle [allBundles.size()];
		allBundles.toArray(bl);		
		return bl;
	}

	@Override
	public Bundle getBundleInfo(String packageName) {		
		Bundle bc = remoteBundles.get(packageName);
		Bundle bi = installedBundles.get(packageName);
		// When both maps hold the name, the higher version code wins and ties go to the installed
		// one: remote 5 against installed 3 returns the remote, while 4 against 4 returns the
		// installed. Returns null when neither map has it.
		if(bc!=null&&bi!=null){
			return bc.getVersionCode() > bi.getVersionCode() ? bc : bi ;
		}else{
			return bc==null? bi : bc ;
		}
	}

	@Override
	public Bundle[] getInstalledBundles() {
		Bundle bl[] = new Bundle[installedBundles.size()];
		installedBundles.values().toArray(bl);
		return bl;
	}

	@Override
	public void init( Context context, AsyncEventListener cb ) {

        // Only the first call does anything; later calls return at once, even when they pass
        // another context or listener.
        if (initialized) {
            return ;
        }
        initialized = true;
        this.context = context ;

        // start must come before getLooper, which waits for the started thread's looper; boot work
        // then runs on this thread, off the caller's.
        workerThread = new HandlerThread("bundlemanager");
        workerThread.start ();

        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(new BootTask(this, context, cb));

	}

	@Override
	public Cancelable installRemoteBundlePackage(final Bundle bd ,AsyncEventListener cb) {
		if( bd==null ) return null;
        // Bit 8 marks a newer remote version and becomes the override flag of the download; for
        // example, state 10 (8|2) gives true.
        int flag = bd.getState();
        boolean silent = (flag & 8)!=0;
        return downloadBundle(bd, cb, silent);
    }

	@Override
	public boolean isBootCompleted() {
		return bootCompleted;
	}

	@Override
	public void refreshRemoteBundleInfo(String url, AsyncEventListener cb) {
		PluginLog.debug("refreshRemoteBundleInfo");
        // The fetch is asynchronous; RemoteDescTask receives the response along with the utf-8
        // charset and the listener.
        HttpClient client = new HttpClient();
        client.execute(url, new RemoteDescTask(this, "utf-8", cb));
	}

    @Override
    public boolean unInstallPlugin(String fid){

        // The running bundle, if the framework knows it, is stopped before its files are deleted.
        Bundle bundle = FrameworkFactory.getInstance().getFramework().getSystemBundleContext().findBundle(fid);
        if (bundle != null) {
            bundle.stop ();
        }

        boolean removed;
        // File removal only happens when an installer exists; without one, state is left alone and
        // false is returned.
        if (installer == null) {
            removed = false;
        } else {
            BundleFiles.deleteBundleFiles(this.context, fid);
            removed = true;
        }
        if (removed) {
            // setBundleState only acts on bundles still in installedBundles, so it must run before
            // the remove below or the store would keep the entry.
            setBundleState(fid, 1);
            installedBundles.remove(fid);

            // The broadcast is limited to this app's own package and carries the removed package
            // name.
            Intent intent = new Intent();
            intent.setPackage(this.context.getPackageName());
            intent.setAction("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_UNINSTALLED");
            intent.putExtra("Bundle-PackageName", fid);
            this.context.sendBroadcast(intent);
        }
        return removed;
    }

	/**
	 * download bundle archive from remote end into a temp file
	 *
	 * @param b bundle to be downloaded
	 * @param cb callback object
	 * @param override whether an installed bundle is replaced
	 */
	public Cancelable downloadBundle(Bundle b, AsyncEventListener cb, boolean override) {

        String packageName = b.getPackageName ();
        Cancelable task = loadingTasks.get ( packageName );

        // b must be a BundleInfo or the cast throws; bit 4 is set on bundles not marked cold
        // startup, even when a download is already running.
        if ( !((BundleInfo)b).isColdStartup() ) {
            ((BundleInfo)b).state |= 4 ;
        }

        // An existing task is returned as is; this call's listener and override flag are not used
        // for it.
        if (task != null ) {
            PluginLog.debug("the same bundle is loading " + packageName );
            return task;
        }

        // The download goes to the .apk.temp file in the private bundles directory, and the final
        // .apk path is handed to the task as well.
        File dest = new File(context.getDir("bundles", Context.MODE_PRIVATE), b.getPackageName() + ".apk");
        File tmp = new File(context.getDir("bundles", Context.MODE_PRIVATE), b.getPackageName() +
                                    ".apk.temp");
        // A package name with path parts such as "../" would resolve outside the directory; such a
        // bundle is refused and null is returned.
        if (!isInsideDir(context.getDir("bundles", Context.MODE_PRIVATE), dest)
                || !isInsideDir(context.getDir("bundles", Context.MODE_PRIVATE), tmp)) {
            PluginLog.log("DEX", "invalid bundle package name " + packageName);
            return null;
        }

        HttpClient client = new HttpClient();
        // The query holds the current minute, so 1,200,000 ms gives time=20, and requests within
        // the same minute share one URL.
        task = client.execute(b.updateUrl() + "?time=" +  System.currentTimeMillis()/60000,
                new BundleLoadTask(this, tmp, b, packageName, cb, tmp, dest, override)
        );
        // The task is stored only after execute returns it; from then on the duplicate check above
        // finds it.
        loadingTasks.put ( packageName, task );
        return task;
    }

	/**
	 * read assets/plugin.properties from the bundle archive at the given path
	 */
    public static Properties loadPluginProperties(String path) {
	    // The descriptor is read out of the archive through NewsUtils.readZipEntry; on IOException
	    // the exception is printed and the properties read so far, possibly none, are returned.
	    Properties props = new Properties();
		try {
			InputStream is = new FileInputStream(new File(path));
			byte[] data = NewsUtils.readZipEntry(is, "assets/plugin.properties");
			InputStream is2 = new ByteArrayInputStream(data);
			props.load(is2);
			is2.close();
			is.close();
		} catch (IOException e) {			
			e.printStackTrace();
		};
		return props;		
	}

    /**
     * read remote descriptor json array, then retrieve all available bundle descriptors
     */
    public synchronized void loadRemoteBundleList(JSONArray ja, AsyncEventListener cb) {

        // load host remote descriptor file
        if (ja != null && ja.length() > 0) {
            // Old remote entries are cleared only when the new list is non-empty, so a null or
            // empty list keeps the previous ones.
            remoteBundles.clear();
            for (int i = 0; i < ja.length(); i++) {
                try {
                    // A JSONException skips just this entry, and the loop goes on with the next.
                    BundleInfo info = BundleInfo.fromJson(ja.getJSONObject(i));
                	//check if bundle is framework 2.0
                	if ( "framework2.0".equals(info.getPackageName())) {
                		PluginLog.debug("find framework");
						boolean needUpdate = false;
						String toVerName = info.getVersion();
						String compatibleVersionName = "";
						boolean isFrammeWorkOK = false;
						if( toVerName != null && toVerName.length() != 0 )
						{
							// Only the part before the first dot is compared, so "2.13" gives "2";
							// a name without a dot, or one starting with a dot, turns the
							// framework check off.
							int iEnd =  toVerName.indexOf(".");
							if( iEnd != -1  )
							{
							    compatibleVersionName = toVerName.substring( 0, iEnd );
								if( compatibleVersionName != null && compatibleVersionName.length() != 0 ){
									isFrammeWorkOK = true;
								}
							}
						}
						// note: only check major frame work version
						if( isFrammeWorkOK )
						{
							if( Integer.parseInt(compatibleVersionName) == FrameworkInstanceImpl.MAIN_VERSION ){
								// An update is needed only when the major part equals MAIN_VERSION
								// and the version code exceeds FRAMEWORK_VERSION.
								if (info.getVersionCode() > FrameworkInstanceImpl.FRAMEWORK_VERSION) {
									needUpdate = true;
								} else {
									needUpdate = false;
								}
							}
						}
						// frameworkUpdating lets only one framework download start; it goes to a
						// temp file in bundles, with core/framework.jar as its target.
						if( needUpdate && !frameworkUpdating)
						{
							frameworkUpdating = true;
							File fw =  new File(context.getDir("core", Context.MODE_PRIVATE), "framework.jar");
	                        File ftmp = new File(context.getDir("bundles", Context.MODE_PRIVATE), "framework.jar.temp");
	                        HttpClient client = new HttpClient();
	                        client.execute(info.updateUrl() + "?time=" +  System.currentTimeMillis()/60000,
	                                new FrameworkUpdateTask(this, ftmp, ftmp, fw)
	                                );
						}
						// Framework entries are never added to remoteBundles and never
						// auto-installed as bundles.
						continue;
					} else if("framework".equals(info.getPackageName()))
					{
						continue;
					} else	if(NewsUtils.parseIntOrDefault(info.properties.getProperty("Framework-Version"),-1)>FrameworkInstanceImpl.FRAMEWORK_VERSION)
                    {
                        PluginLog.log("DEX", "framework is too old for this bundle:"+ info.getPackageName());
                       continue;
                    }else
                    {
                    	// check host version
                    	int hostVersion = NewsUtils.parseIntOrDefault(info.properties.getProperty("Host-Version"),-1);
                    	if( hostVersion > FrameworkInstanceImpl.HOST_VERSION )
                    	{
                    		PluginLog.debug("hostApp version is too low:"+info.getPackageName());
                    		continue;
                    	}
                    	
                    }

                    // min SDK allowed
                    int minSysSDK = NewsUtils.parseIntOrDefault( (String)info.properties.get("MinSysSDK-Version"), 0);
                    if(Build.VERSION.SDK_INT < minSysSDK )
                    {
                        PluginLog.debug("system SDK_INT is too Low :"+"minSysSDK=" +minSysSDK+" "+info.getPackageName());
                        continue;
                    }

                    boolean needDownload = false;  // cold upgrade

                    // An installed entry gets state 2, and when the remote code is higher both
                    // copies get bit 8; for example, installed 3 and remote 5 give state 10.
                    // Cold-startup bundles clear bit 8 again and are downloaded for replacement at
                    // boot instead.
                    if (installedBundles.containsKey(info.getPackageName())) {
                        info.state = 2;
                        Bundle localBundle = installedBundles.get(info.getPackageName());
                        if (info.getVersionCode() > localBundle.getVersionCode()) {
                            info.state |= 8;
                            ((BundleInfo)localBundle).state |= 8;
                            if (info.isColdStartup()) {

                                info.state &= ~8;  // don't update at runtime, do it at boottime
                                ((BundleInfo)localBundle).state &= ~8;  // don't update at runtime, do it at boottime
                                needDownload = true;
                            }
                        }
                    }

                    // Recorded before the install checks, so a bundle that is not auto-installed
                    // still shows in getAllBundles.
                    remoteBundles.put(info.getPackageName(), info);
                    PluginLog.log("DEX", "remote bundle " + info.getPackageName());
                    PluginLog.debug("install_level="+info.getInstallLevel());

                    // Install level 2 always installs silently, and level 1 only while a network
                    // is available; any other level only lists the bundle.
                    boolean silentInstall = (info.getInstallLevel() == 2) ||
                            (Tools.isNetworkAvailable(context) && info.getInstallLevel() == 1);
                    // check if auto installable
                    if ( ! silentInstall ) {
                        continue;
                    }

                    // check imported service
                    if ((silentInstall = importsSatisfied(info)) == false) {
                        continue;
                    }

                    // auto install if not installed ever
                    if (((info.state & 1) != 0)) {
                        installRemoteBundlePackage(info, cb);
                        PluginLog.log("DEX", "auto install" + info.getPackageName());

                    // auto update
                    } else if ((info.state & 8) != 0){
                        downloadBundle(info, cb, true);
                        info.state &= ~1;
                        PluginLog.log("DEX", "auto update " + info.getPackageName());

                    // auto download, update on boot
                    } else if (needDownload) {
                        downloadBundle(info, cb, true);
                        info.state &= ~1;
                        PluginLog.log("DEX", "cold update " + info.getPackageName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The listener is called directly on this thread with code 2, not through postEvent.
        if ( cb != null ) {
            cb.onFinish(2);
        }
	}


    /**
     * Set when a framework download starts; no code in this class clears it.
     */
    public boolean frameworkUpdating;

    /**
     * install local bundle archive (jar file)
     * @param bundlePath path of the bundle archive
     * @param dontLoad if true, the bundle is not autostarted
     * @param override whether an installed bundle is replaced
     */
    public boolean installBundle(final String bundlePath, boolean dontLoad, boolean override) {

        BundleInfo bi = null;

        // Without an installer nothing is read, bi stays null, and false is returned.
        if (installer != null) {
            File f = new File(bundlePath);
            BundleInfo info = null;
            if (f.exists()) {

                String crc32 = "";
                boolean signOK = false;
                try {
                    // Accepted only when the certificate string computed for AndroidManifest.xml
                    // equals one of two fixed values or the installer's non-empty signatures; any
                    // exception leaves it rejected.
                    crc32 = NewsUtils.getCertificateHashes(f, "AndroidManifest.xml");

                    signOK = "922d299ab019e5f6fcf2e1d3fd7ab177|".equals(crc32)
                    || "a82bacbceda4547975805facce1cebf5|".equals(crc32)
                    || (!TextUtils.isEmpty(crc32) && crc32.equals(installer.signatures));

                    // check signatures
                    if (!signOK) {
                        PluginLog.log("DEX", "signatures error");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                };

                if (signOK) {
                    // A missing plugin.properties entry or a read error leaves this buffer empty,
                    // so the descriptor is built from empty properties and rejected below if it
                    // has no package name.
                    ByteArrayOutputStream descStream = new ByteArrayOutputStream();
                    try {
                        JarFile jarFile = new JarFile(bundlePath);
                        JarEntry propEntry = jarFile.getJarEntry("assets/plugin.properties");
                        byte[] temp = new byte[4096];
                        if (propEntry != null) {
                            InputStream is = jarFile.getInputStream(propEntry);
                            int read = 0;
                            for (;(read = is.read(temp, 0, 4096)) != -1;) {
                                descStream.write(temp, 0, read);
                            }

                            is.close();
                        }
                        jarFile.close();
                    } catch (IOException e2) {
                    }

                    byte[] raw = descStream.toByteArray();

					Properties props = new Properties();
                    ByteArrayInputStream is = new ByteArrayInputStream(raw);
		            try {
						props.load(is);
						is.close();
					} catch (InvalidPropertiesFormatException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
		            // read bundle descriptor
		            info = BundleInfo.fromProperties(props);
		            if(!TextUtils.isEmpty(info.getPackageName()))
		            {
		            	bi = info;
		            }
                }
            }
            if (bi == null) {
                PluginLog.log("DEX", "install bundle getInfo error:" + bundlePath);
                return false;
            }

            // install bundle so libary
            bi.timestamp = NewsUtils.computeCrc32(bundlePath);
            // The per-package folder sits beside the archive; a package name that escapes that
            // parent is rejected before anything is written.
            File bundleDir = new File(new File(bundlePath).getParent(), bi.getPackageName());
            if (!isInsideDir(new File(bundlePath).getAbsoluteFile().getParentFile(), bundleDir)) {
                PluginLog.log("DEX", "install bundle invalid package name:" + bundlePath);
                return false;
            }
            if (!bundleDir.exists()) {
                bundleDir.mkdir();
            }


            PluginLog.log("DEX", "cpu=" + BundleFiles.cpuAbi);

            // scan abi folders
            String cpuAbi = BundleFiles.cpuAbi;
            ArrayList<String> abiNames = new ArrayList<String>(4);

            // The first pass records the folder name of each .so entry, so "lib/x86/a.so" adds
            // "x86"; each name is kept once.
            ZipInputStream zip = null;
            try {
                zip = new ZipInputStream ( new BufferedInputStream ( new FileInputStream ( bundlePath )) );
                for (ZipEntry ze; (ze = zip.getNextEntry()) != null;  ) {
                    File file = new File(ze.getName());
                    if (file.getName().endsWith(".so")) {
                        String libName = file.getParentFile().getName();
                        if (!abiNames.contains( libName )) {
                            abiNames.add ( libName );
                        }
                    }
                }
                zip.closeEntry();

            } catch (IOException e1) {
                e1.printStackTrace();

            } finally {
                try {
                    if (zip != null ) { zip.close(); }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            final String preferredAbi;
            // The device ABI is lowercased and matched by substring, so "ARMv7" becomes "armv7",
            // which contains "arm" and "v7" and gives armeabi-v7a; an empty or unmatched value
            // gives armeabi.
            if (TextUtils.isEmpty(cpuAbi)) {
                preferredAbi = "armeabi";
            } else {
                cpuAbi = cpuAbi.toLowerCase(Locale.US);
                if (cpuAbi.contains("arm") && cpuAbi.contains("v7")) {
                    preferredAbi = "armeabi-v7a";
                } else if (cpuAbi.contains("mips")) {
                    preferredAbi = "mips";
                } else if (cpuAbi.contains("intel") || cpuAbi.contains("x86") || cpuAbi.contains("pentium")) {
                    preferredAbi = "x86";
                } else {
                    preferredAbi = "armeabi";
                }
            }
            // fall back to armeabi-v7a, then armeabi
            String libAbi;
            // armeabi is chosen even when the archive has no such folder; then no .so entry
            // matches and hasSoLib stays false.
            if (abiNames.contains(preferredAbi)) {
                libAbi = preferredAbi;
            } else if (abiNames.contains("armeabi-v7a")) {
                libAbi = "armeabi-v7a";
            } else {
                libAbi = "armeabi";
            }

            String libRootPath = bundleDir.getAbsolutePath();
            if (!libRootPath.endsWith("/")) {
                libRootPath += "/";
            }

            byte[] temp = new byte[4096];

            boolean hasSoLib = false;
            try {
                zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(bundlePath)));
                // The second pass writes every plugin.properties entry from any folder and each
                // .so in the chosen ABI folder, flattened into the package folder by file name, so
                // an entry with a repeated name overwrites the earlier one.
                for (ZipEntry ze; (ze = zip.getNextEntry()) != null ;) {
                    if (ze.isDirectory()) continue;
                    //write desc file or so lib
                    File file = new File(ze.getName());
                    if (!file.getName().equals("plugin.properties") &&
                            !(file.getName().endsWith(".so")  && file.getParentFile().getName().equals(libAbi))) {
                        continue ;
                    } else if (file.getName().endsWith(".so")) {
                        hasSoLib = true;
                    }

                    File tmp = new File(libRootPath + file.getName());

                    if (!tmp.exists()){
                        tmp.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(tmp);
                    try {
                        int rcount;
                        // ZipInputStream.read stops at the end of the current entry, so only this
                        // entry's bytes are copied.
                        while ((rcount = zip.read(temp)) > 0) {
                            out.write(temp, 0, rcount);
                        }
                    } finally {
                        out.close();
                    }
                }
                zip.closeEntry();

            }catch(IOException e){
                e.printStackTrace();
                PluginLog.log("DEX", "install bundle extract error:" + bundlePath);
                return false;
            } finally {
                try {
                    if (zip != null ) { zip.close(); }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // sign has already been checked, can trust now
            bi.active = hasSoLib;
        }

        if (bi != null) {

        	// The bundle is put in installedBundles before setBundleState, which only persists
        	// bundles found there; this call stores its timestamp.
        	installedBundles.put(bi.getPackageName(), bi);
            setBundleState(bi.getPackageName(), 2);

            // Replacing a bundle that has native libraries sets needReBoot on the framework
            // instance.
            if (override) {
                if (bi.active) {
                    FrameworkInstanceImpl fw = (FrameworkInstanceImpl)(FrameworkFactory.getInstance().getFramework());
                    fw.needReBoot = true;
                }
            }

            // The bundle loads only when dontLoad is false and Bundle-AutoStartup is exactly
            // "true"; exports are registered first so importers can find them, and override
            // reloads instead of loading.
            if (!dontLoad) {
                if ("true".equals(bi.properties.get("Bundle-AutoStartup"))) {

                    FrameworkInstance fw = FrameworkFactory.getInstance().getFramework();

                    registerExports(bi);

                  // load and start bundle
                    if (override) {
                        fw.getSystemBundleContext().reloadBundle(bi.getPackageName());
                    } else {
                        fw.getSystemBundleContext().loadBundle(bi.getPackageName());
                    }

                }
            }
            PluginLog.log("DEX", "install success " + bi.getPackageName());
        }
        return bi != null;
    }


    public void autoStartBundle(BundleInfo bi)  {

        FrameworkInstance fw = FrameworkFactory.getInstance().getFramework();

        // Null input does nothing, which also ends the recursion for an imported service that no
        // bundle exports.
        if (bi != null) {
            if ("true".equals(bi.properties.get("Bundle-AutoStartup"))) {
                // Bit 0x10 marks a bundle as already started and is set before recursing, so
                // cyclic imports stop instead of looping.
                if ((bi.state & 0x10) == 0) {
                    bi.state |= 0x10;
                    // load all service bundles
                    String str = bi.properties.getProperty("Import-Service");
                    if(!TextUtils.isEmpty(str)) {
                        String ss[] = str.split(",");
                        for(String s:ss) {
                            // Exporters start before their importer; each exportedServices value
                            // must be a BundleInfo or the cast throws.
                            autoStartBundle((BundleInfo)exportedServices.get(s));
                        }
                    }
                    // load and start bundle
                    Bundle runningBundle = fw.getSystemBundleContext().loadBundle(bi.getPackageName());
                    // If the loaded copy has an older version code than the descriptor, for
                    // example 3 against 4, it is reloaded.
                    if(runningBundle.getVersionCode() < bi.getVersionCode()) {
                        PluginLog.log("DEX", "bundle assets updated need reload " + runningBundle.getVersionCode()+"->"+bi.getVersionCode());
                        fw.getSystemBundleContext().reloadBundle(bi.getPackageName());
                    }
                    PluginLog.log("DEX", "bundle loaded " + bi.getPackageName());
                }
            }
        }
    }

    /**
     * move updated bundles out of temp files, retrieve their package names
     */
    public Set<String> cleanupTempBundles() {

        File dir = context.getDir("bundles", Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        Set<String> updatedBundles = new HashSet<String>();

        for (File f:files){
            try {
	            if (f.isDirectory()) continue;
	            String fileName = f.getName();
	            // Any name containing ".apk.temp" qualifies, not only names ending in it.
	            if(fileName.contains(".apk.temp")){
	            	Properties props = loadPluginProperties(f.getAbsolutePath());
	                // move it to sandbox

	            	String packageName = props.getProperty("Bundle-PackageName");
	                // A temp archive with no package name in its descriptor is deleted.
	                if (TextUtils.isEmpty(packageName)) {
	                    f.delete();
	                    continue;
	                }
	                File dest = new File(dir, packageName + ".apk");
                    File destDir = new File(dir, packageName);
                    // A package name resolving outside the bundles directory causes the temp file
                    // to be deleted.
                    if (!isInsideDir(dir, dest) || !isInsideDir(dir, destDir)) {
                        f.delete();
                        continue;
                    }


	                // When both the archive and its folder exist, the temp file is kept only if
	                // needsUpdate finds it newer and compatible.
	                if (dest.exists() && destDir.exists()) {

                        if (!needsUpdate(props, destDir)) {
                            f.delete(); // invalid bundle cached, delete it
                            continue;
                        }
	                }

                    // The old archive and its extracted folder are removed before the copy, so a
                    // failed copy leaves no archive at all; the temp file is deleted either way.
                    if (dest.exists()){
                    	boolean b = dest.delete(); // delete the original one, then move the updated one to its feet
                        PluginLog.log("DEX", "handleColdPlugin->delete bundle "+ dest.getAbsolutePath() + " " + b);
                    }
                    if (destDir.exists()){
                        NewsUtils.deleteRecursively(destDir.getAbsolutePath());
                        PluginLog.log("DEX", "handleColdPlugin->delete bundle folder "+ destDir.getAbsolutePath());
                    }
                    boolean succ = NewsUtils.copyFile(f, dest);
                    f.delete();
                    if (!succ) {  // copy failed, so delete original apk under bundles
                    	dest.delete();
                    } else {
                        // Only packages whose copy succeeded are reported.
                        updatedBundles.add(packageName);
                    }
	            }
            } catch (Exception ex) {

                // delete current file under try block, prevent from jam
                if (f != null && f.isFile()) {
                    f.delete();
                }
            }
        }
        return updatedBundles;
    }

    public Properties readAssetProperties(String asset) {
	    Properties props = new Properties();
		try {
			// The archive is shipped inside the app's assets under bundles/; on IOException the
			// properties read so far, possibly none, are returned.
			InputStream is = this.context.getAssets().open("bundles" + File.separator + asset);
			if (is != null) {
				byte[] data = NewsUtils.readZipEntry(is, "assets/plugin.properties");
				InputStream is2 = new ByteArrayInputStream(data);
				props.load(is2);
				is2.close();
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

    private static boolean isInsideDir(File dir, File file) {
        if (dir == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symlinks first. The appended separator means
            // "/data/bundles2/x" is not inside "/data/bundles", and the directory itself is not
            // inside either. A null dir or an IO error gives false.
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean needsUpdate(Properties props, File dest) {

        int toVersionCode;
        int fromVersionCode;

        // With no plugin.properties in dest this returns true. It returns false when the new
        // descriptor needs a newer framework or host, or when reading fails. Otherwise the new
        // Bundle-VersionCode must be strictly higher: 5 over 4 is true, 5 over 5 is false, and
        // missing codes count as 0.
        File info = new File(dest, "plugin.properties");
        if (!info.exists()) {
            return true;
        }

        try {
        	//check framework version
        	int iFWVersion = NewsUtils.parseIntOrDefault(props.getProperty("Framework-Version"),-1);
    		if( iFWVersion > FrameworkInstanceImpl.FRAMEWORK_VERSION ){
            	PluginLog.debug("framework version is too low:"+props.getProperty("Bundle-PackageName") );
    			return false;
    		}
    		
        	int iHostVersion = NewsUtils.parseIntOrDefault(props.getProperty("Host-Version"),-1);
        	if( iHostVersion > FrameworkInstanceImpl.HOST_VERSION ){
        		PluginLog.debug("hostApp version is too low:"+props.getProperty("Bundle-PackageName") );
        		return false;
        	}
            toVersionCode = NewsUtils.parseIntOrDefault(props.getProperty("Bundle-VersionCode"), 0);

            Properties oldProps = new Properties();
            InputStream is = new FileInputStream(info);
            oldProps.load(is);

            fromVersionCode = NewsUtils.parseIntOrDefault(oldProps.getProperty("Bundle-VersionCode"), 0);
            is.close();


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return toVersionCode > fromVersionCode;
    }

    public void setBundleState(String fid, int state) {
        if (store == null) {
            return;
        }
        // Acts only on bundles in installedBundles and saves the store whenever one is found, but
        // changes state only for 2 and 1. State 2 stores the timestamp and state 1 removes the
        // key, and each also overwrites the remote copy's state.
        Bundle localBundle = installedBundles.get(fid);
        Bundle remoteBundle = remoteBundles.get(fid);

        if (localBundle != null) {
            if (state == 2) {
                store.properties.setProperty(fid, String.valueOf(((BundleInfo) localBundle).timestamp));
                ((BundleInfo)localBundle).state = 2;
                if (remoteBundle != null) {
                    ((BundleInfo)remoteBundle).state = 2;
                }
            } else if (state == 1) {
                store.properties.remove(fid);
                ((BundleInfo)localBundle).state = 1;
                if (remoteBundle != null) {
                    ((BundleInfo)remoteBundle).state = 1;
                }
            }
            store.save();
        }
    }

}
