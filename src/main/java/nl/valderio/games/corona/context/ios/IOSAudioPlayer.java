/*
 * Plays one sound clip through the attach AudioService. The constructor copies the clip from the
 * classpath into a sounds folder in private storage when it is not already there. It then
 * registers that file with the service and keeps the returned reference, which play, stop, pause
 * and resume pass on. The service is a static field shared by all instances, while cycle count and
 * volume are kept per instance and sent to the service only in play.
 */
package nl.valderio.games.corona.context.ios;

import com.gluonhq.attach.audio.AudioService;
import com.gluonhq.attach.storage.StorageService;
import com.gluonhq.attach.util.Services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import nl.valderio.games.corona.CoronaDefines;
import nl.valderio.games.corona.context.CoronaLogger;
import nl.valderio.games.corona.context.CoronaUtil;

public class IOSAudioPlayer {
    
    private static final CoronaLogger LOG = CoronaUtil.getLogger(IOSAudioPlayer.class.getSimpleName());
    /**
     * Filled by the first constructor that finds the service; while it is null the playback
     * methods do nothing.
     */
    private static AudioService audio_service = null;
    
    private File sounds_folder  = null;
    private  String audio_clip  = null;
    private double audio_volume = 1.0;
    private long audio_ref      = 0;
	private int cycle_count     = 0;
    
    /**
     * Every exception during setup, including a missing private storage folder, is caught and
     * logged. In that case audio_ref stays 0.
     */
    public IOSAudioPlayer(String clip) {
        
        try {
            LOG.info("IOSAudioPlayer " + clip);

            sounds_folder = Services.get(StorageService.class)
                    .flatMap(service -> service.getPrivateStorage())
                    .orElseThrow(() -> new RuntimeException("Error accessing Private Storage folder"));
            
            sounds_folder = new File(sounds_folder, "sounds");

            if ( sounds_folder != null ) {

                if (!sounds_folder.exists()) {
                    // mkdir's result is not checked; the existence test on the clip file below
                    // decides whether init runs.
                    sounds_folder.mkdir();
                }
                LOG.info("sounds_folder " + sounds_folder.getAbsolutePath());
                LOG.info("content "  + Arrays.asList(sounds_folder.list()) );

                // Init audio service
                if ( audio_service == null ) {
                    Services.get(AudioService.class).ifPresent(s -> audio_service = s);
                }

                if ( audio_service != null ) {
                    // Init audio clip
                    if ( ! get_file_from_storage(clip).exists() ) {
                        LOG.info("File " + clip + " not exists, start copy");
                        // The copy's return value is not used; the file is looked up again below
                        // instead.
                        new CopyFile().copy(clip);
                    }	

                    File fname = get_file_from_storage(clip);													
                    if ( fname.exists() ) {
                        audio_clip = fname.getAbsolutePath();
                        LOG.info("File " + clip + " exists (" + audio_clip + ")");
                        audio_ref = audio_service.init(audio_clip);
                        
                        // init cycle count and volume with set methods
                    }
                    else {
                        LOG.severe("File " + clip + " don't exists (" + fname.getAbsolutePath() + ")");
                    }
                }
                else {
                    LOG.severe("AudioService not created");
                }
            }
            else {
                LOG.info("sounds_folder == NULL");
            }
        }
        catch ( Exception ex ) {
            LOG.severe("Player error " + ex);
        }
    }
    
    
    /**
     * Example: 3 is stored as 2 repeats and 1 as none. A count of 0 leaves the stored value as it was.
     */
    public void setCycleCount(int count) {
		// counts above 0 are stored as the number of repeats,
		// negative counts are passed on unchanged
		if(count > 0) {
            cycle_count = count - 1;
        }
		else if(count < 0) {
            cycle_count = count;
        }
    }		
	
	public void setVolume(double volume) {
        audio_volume = volume;
    }
	
	
	/**
	 * Starts playback first, then sends the stored cycle count and the volume narrowed to float.
	 */
	public void play() {
        if ( audio_service != null ) {
		    audio_service.play(audio_ref);
            audio_service.setCycleCount(audio_ref, cycle_count);
            audio_service.setVolume(audio_ref, (float) audio_volume);
        }
	}
	
    
    public void stop() {
        if ( audio_service != null ) {
            audio_service.stop(audio_ref);
        }
    }
	
	
	public void pause() {
        if ( audio_service != null ) {
            audio_service.pause(audio_ref);
        }
    }
	
	
	public void resume() {
        if ( audio_service != null ) {
            audio_service.resume(audio_ref);
        }
    }
	
	
	/**
	 * A leading slash makes getResource search from the classpath root rather than this class's
	 * package, so sounds/a.wav becomes /sounds/a.wav. Null or empty paths give false.
	 */
	private boolean check_file_in_resources(String file_path) {		
		if ( file_path == null || file_path.isEmpty() ) {
            return false;
        }
		String resource_path = file_path;
		if(!file_path.startsWith("/")) {
            resource_path = "/" + resource_path;
        }
		return( IOSAudioPlayer.class.getResource(resource_path) != null );
	}
	
	
	private class CopyFile {
		
		public CopyFile() { }
		
		public Boolean copy(String clip) throws Exception {
			if ( clip == null || clip.isEmpty() ) { return false; }
			File audio_file = get_file_from_storage(clip);									
			if ( ! audio_file.exists() ) {
				// Reads from the unflattened resource path, but writes to the flattened name from
				// get_file_from_storage.
				if ( ! copy_file(CoronaDefines.SOUNDS_DIR + clip, audio_file.getAbsolutePath()) ) { 
					return false;
				}					
			}		
			return true;
		}
		
		private boolean copy_file(String path_in, String path_out) {
			InputStream audio_input;
			try {
				audio_input = IOSAudioPlayer.class.getResourceAsStream(path_in);
				if ( audio_input == null ) { return false;}
				try {
					OutputStream output_file = new FileOutputStream(path_out);
					byte[] buffer = new byte[1024];
					int	length;
					// Copies in 1024-byte chunks until read reports end of stream.
					while ((length = audio_input.read(buffer)) > 0){
						output_file.write(buffer, 0, length);
	         		}
				   	output_file.flush();
				   	output_file.close();
					return true;	
				}
				catch (IOException ex) {
					LOG.severe("Error copying file" + ex);
	    			return false;				
				}				
				finally {
					audio_input.close();
				}
			}
			catch ( Exception ex ) {
				LOG.severe("Error copying file" + ex);
    			return false;
			}
		}
	}
	
	/**
	 * Turns each slash into an underscore so every clip sits directly in the sounds folder, for
	 * example fx/shot.wav becomes fx_shot.wav.
	 */
	private File get_file_from_storage(String file_path) {
		return new File(sounds_folder, file_path.replaceAll("/", "_"));
	}	
}
